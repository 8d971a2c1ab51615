package com.pelmetor.udacet.service;

import android.os.Binder;

/**
 * Hands the running DownloadService to a client bound in this process.
 */
public class NetworkBinder extends Binder {
    private final DownloadService service;

    public NetworkBinder(DownloadService service) {
        this.service = service;
    }

    /**
     * The binder returns the object itself, so only clients in this process can use it.
     */
    public DownloadService getService() {
        return service;
    }
}
