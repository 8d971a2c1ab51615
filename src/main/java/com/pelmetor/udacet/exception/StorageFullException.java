package com.pelmetor.udacet.exception;

/**
 * No space is left on the storage.
 */
public class StorageFullException extends StorageException {

    /**
     * Thrown by DownloadManager when usable space falls short of what a download needs.
     */
    public StorageFullException(String message) {
        super(message);
    }
}
