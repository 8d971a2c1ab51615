package com.pelmetor.udacet.exception;

/**
 * A request reached the service but did not succeed. Unchecked: the code declares this one role
 * under several names (NetworkException2, RequestException, ApiException, ServerException), all
 * subtypes of this class.
 */
public class ServiceException extends RuntimeException {

    /**
     * Extends RuntimeException, so methods need not declare it, and one catch of this class
     * handles every other name for it.
     */
    public ServiceException() {
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
