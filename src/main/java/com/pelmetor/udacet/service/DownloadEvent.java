package com.pelmetor.udacet.service;

/**
 * One event of a download task, handed to the listeners on the main thread (types: see
 * DownloadService.notifyListeners).
 */
class DownloadEvent {
    /**
     * The type decides which fields are filled: counts only for progress (2), error only for
     * failures (5).
     */
    int type;
    String taskId;
    long downloaded;
    long total;
    Exception error;
    int networkState;
}
