package com.pelmetor.udacet.error;

/**
 * Base of {@link com.pelmetor.udacet.exception.NetworkException}, which is thrown under that name.
 */
public class NetworkException extends Exception {

    /**
     * Checked, unlike ServiceException, so callers must catch or declare it.
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
