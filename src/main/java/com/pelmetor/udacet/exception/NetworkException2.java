/*
 * Unchecked ServiceException under another name; each constructor passes its message or cause
 * straight to ServiceException.
 */
package com.pelmetor.udacet.exception;

/**
 * Another name for {@link ServiceException}.
 */
public class NetworkException2 extends ServiceException {

    public NetworkException2() {
    }

    public NetworkException2(String message) {
        super(message);
    }

    public NetworkException2(Throwable cause) {
        super(cause);
    }
}
