/*
 * Process-wide monitor of the "download_settings" preferences. It registers itself for their
 * changes and tells each added listener whenever any key changes. isAllowed decides from the
 * "wifi_only" flag whether a network type may carry downloads.
 */
package com.pelmetor.udacet.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.pelmetor.udacet.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The networks downloads may use, kept in shared preferences ("wifi_only": only Wi-Fi and
 * Ethernet), and the listeners told when that setting changes.
 */
public class NetworkMonitor implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static NetworkMonitor instance;

    private final SharedPreferences preferences;
    /**
     * A copy-on-write list lets a listener add or remove itself while being notified, without
     * breaking the loop.
     */
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    private NetworkMonitor(Context context) {
        preferences = context.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Synchronized lazy creation with the application context, so concurrent first calls still
     * share one instance.
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor(BaseApplication.getInstance());
        }
        return instance;
    }

    public void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    /**
     * With "wifi_only" unset or false, every type is allowed. With it true, TYPE_MOBILE gives
     * false, while TYPE_WIFI and TYPE_ETHERNET give true.
     */
    public boolean isAllowed(int networkType) {
        return !preferences.getBoolean("wifi_only", false) || networkType == ConnectivityManager.TYPE_WIFI
                || networkType == ConnectivityManager.TYPE_ETHERNET;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        for (NetworkListener listener : listeners) {
            listener.onNetworkSettingsChanged();
        }
    }
}
