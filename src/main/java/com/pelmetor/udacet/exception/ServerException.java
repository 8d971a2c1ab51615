package com.pelmetor.udacet.exception;

/**
 * Another name for {@link ServiceException}.
 */
public class ServerException extends ServiceException {
}
