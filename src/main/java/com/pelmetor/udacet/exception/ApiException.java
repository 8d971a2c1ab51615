package com.pelmetor.udacet.exception;

/**
 * Another name for {@link ServiceException}.
 */
public class ApiException extends ServiceException {
}
