package com.pelmetor.udacet.service;

/**
 * Listener of DownloadService's tasks; every call comes on the main thread.
 */
public interface DownloadCallback {
    void onStart(String taskId);

    /** The task stopped because the network or the settings no longer allow it, or the storage is full. */
    void onPause(String taskId);

    /**
     * Byte counts of this one task, not of the whole service.
     */
    void onProgress(String taskId, long downloaded, long total);

    void onCancel(String taskId);

    void onComplete(String taskId);

    void onError(String taskId, Exception error);

    /** The task was not started: 0 no network, 1 the current network is not allowed. */
    void onNetworkState(String taskId, int state);
}
