package com.pelmetor.udacet.service;

import android.net.NetworkInfo;

import com.pelmetor.udacet.manager.NetworkListener;
import com.pelmetor.udacet.manager.NetworkMonitor;

/**
 * The download network setting changed: when the current network is no longer allowed, the
 * service's downloads stop with state 4 (设置更改).
 */
class DownloadEventListener implements NetworkListener {
    private final DownloadService service;

    DownloadEventListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onNetworkSettingsChanged() {
        NetworkInfo info = service.getNetworkInfo();
        // Only the active network's type is checked; with no active network nothing is stopped
        // here.
        if (info != null && !NetworkMonitor.getInstance().isAllowed(info.getType())) {
            // Set before cancelAll, because each cancelled task reads networkState when its end is
            // handled on the main thread.
            service.networkState = 4;
            service.cancelAll();
        }
    }
}
