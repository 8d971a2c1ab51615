package com.pelmetor.udacet.error;

import com.pelmetor.udacet.exception.ServiceException;

/**
 * Another name for {@link ServiceException}.
 */
public class NetworkException2 extends ServiceException {
}
