package com.pelmetor.udacet.exception;

/**
 * The access token is missing or was refused.
 */
public class AuthException extends ServiceException {

    /**
     * Unchecked like every ServiceException, so a catch of ServiceException handles it.
     */
    public AuthException(String message) {
        super(message);
    }

    public AuthException(Throwable cause) {
        super(cause);
    }
}
