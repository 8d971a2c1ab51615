package com.pelmetor.udacet.exception;

/**
 * The storage directory or database is not usable.
 */
public class StorageException extends DataException {

    /**
     * A DataException, so code catching DataException or IOException handles it.
     */
    public StorageException(String message) {
        super(message);
    }

    public StorageException(Throwable cause) {
        super(cause);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
