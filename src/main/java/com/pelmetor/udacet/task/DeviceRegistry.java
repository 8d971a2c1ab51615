package com.pelmetor.udacet.task;

import android.content.Context;

import java.util.concurrent.Future;

/**
 * Device id storage, device registration and update checks; the async methods return the running
 * task's Future.
 */
public interface DeviceRegistry {
    Future checkUpdate(Context context, TaskCallback callback);

    Future registerDevice(Context context, VoidCallback callback);

    String getDeviceId();

    void saveDeviceId(String deviceId);

    /**
     * A stable id made from the hardware ids, for a device that has none saved yet.
     */
    String generateDeviceId(String imei, String macAddress);
}
