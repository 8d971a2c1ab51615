/*
 * Unchecked ServiceException under another name; all four constructors hand their message and
 * cause unchanged to the matching superclass constructor.
 */
package com.pelmetor.udacet.exception;

/**
 * Another name for {@link ServiceException}.
 */
public class RequestException extends ServiceException {

    public RequestException() {
    }

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
