package com.pelmetor.udacet.exception;

/**
 * The server could not be reached.
 */
public class NetworkException extends com.pelmetor.udacet.error.NetworkException {

    /**
     * Also the error package's NetworkException, so a catch of either type handles it.
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
