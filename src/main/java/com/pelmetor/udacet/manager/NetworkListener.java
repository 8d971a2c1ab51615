package com.pelmetor.udacet.manager;

/**
 * Told by NetworkMonitor when the networks allowed for downloads change.
 */
public interface NetworkListener {
    /**
     * Called on the main thread when any download setting changes, not only the Wi-Fi one.
     */
    void onNetworkSettingsChanged();
}
