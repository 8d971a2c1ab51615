package com.pelmetor.udacet.exception;

import java.io.IOException;

/**
 * Local data could not be read or written.
 */
public class DataException extends IOException {

    /**
     * An IOException, so code that handles IO failures catches this one too.
     */
    public DataException(String message) {
        super(message);
    }

    public DataException(Throwable cause) {
        super(cause);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
