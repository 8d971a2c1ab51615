package com.pelmetor.udacet.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes: the service checks whether its downloads may go on.
 */
class NetworkReceiver extends BroadcastReceiver {
    private final DownloadService service;

    NetworkReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every connectivity broadcast triggers a check; the intent's extras are not read.
        service.refreshNetworkState();
    }
}
