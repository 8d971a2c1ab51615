/*
 * Runs one download on an executor and reports its end on the main thread. execute wraps the task
 * in a FutureTask whose done hook disconnects a cancelled connection and posts finish to the main
 * handler. call streams the response into a ".part" file next to the target, adding its bytes to
 * the service's shared counters as it goes, and renames it to the target only after the whole body
 * was read. progress throttles the per-task events from the worker thread. finish turns the
 * outcome into one event, updates the service's counts and drops the task from the service's task
 * map.
 */
package com.pelmetor.udacet.service;

import android.os.Handler;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.StorageFullException;
import com.pelmetor.udacet.manager.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * One download of DownloadService: streams the request's URL into a part file in the download
 * folder, renames it when complete, and counts its bytes for the service's notification. Its end
 * (complete, error, cancel, or pause when the network state cut it off) is handled on the main
 * thread.
 */
class DownloadTask implements Callable<File> {
    private final DownloadService service;
    private final DownloadRequest request;
    /**
     * Used by done and progress to move work onto the main thread.
     */
    private final Handler handler = BaseApplication.getInstance().getMainHandler();
    /**
     * Volatile because call sets it on the worker thread while done reads it on the thread that
     * cancelled the future.
     */
    private volatile HttpURLConnection connection;
    /**
     * Only touched by progress on the worker thread; because it starts at 0, the first chunk
     * always reports.
     */
    private long lastProgressTime;

    DownloadTask(DownloadService service, DownloadRequest request) {
        this.service = service;
        this.request = request;
    }

    Future execute(ExecutorService executor) {
        FutureTask<File> future = new FutureTask<File>(this) {
            @Override
            protected void done() {
                // A cancel comes while the thread may block in a read: closing the connection ends it.
                HttpURLConnection conn = connection;
                if (isCancelled() && conn != null) {
                    conn.disconnect();
                }
                // The future itself, kept so finish can compare it with the service's task map
                // entry.
                final Future result = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            }
        };
        executor.execute(future);
        return future;
    }

    @Override
    public File call() throws Exception {
        File target = service.cache.getFile(request.getFileName());
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Published before the first network call, so a cancel during connecting can already
        // disconnect it.
        connection = conn;
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A reply other than 200 throws here; finish sees it as the cause of an
            // ExecutionException and reports an error event.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + request.getUrl());
            }
            // This is -1 when the server sends no length; then no space check is made, the shared
            // total is not raised and progress gets a total of -1.
            long total = conn.getContentLength();
            if (total > 0) {
                service.cache.checkSpace(total);
                service.totalBytes.addAndGet(total);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                // A cancel(true) interrupts this thread; the check after each read ends the loop,
                // and the chunk just read is not written.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("download stopped");
                    }
                    out.write(buffer, 0, n);
                    downloaded += n;
                    service.downloadedBytes.addAndGet(n);
                    progress(downloaded, total);
                }
            } finally {
                out.close();
                in.close();
            }
            // On success the part file no longer exists, so the delete in the finally below does
            // nothing; on any failure that delete removes the partial file.
            if (!part.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
            return target;
        } finally {
            conn.disconnect();
            part.delete();
        }
    }

    /** At most every 300 ms: the task's progress event and the notification's bar. */
    private void progress(final long downloaded, final long total) {
        long now = System.currentTimeMillis();
        // Example: with lastProgressTime at 1000, calls at 1100 and 1250 return early and a call
        // at 1300 reports.
        if (now - lastProgressTime < 300) {
            return;
        }
        lastProgressTime = now;
        DownloadEvent event = event(2);
        event.downloaded = downloaded;
        event.total = total;
        service.postEvent(event);
        handler.post(new Runnable() {
            @Override
            public void run() {
                long all = service.totalBytes.get();
                // The ratio covers all tasks: 3 MB downloaded of 12 MB known gives 0.25, and with
                // no known total the bar shows 0.
                service.updateProgress(all > 0 ? (float) service.downloadedBytes.get() / all : 0);
            }
        });
    }

    private DownloadEvent event(int type) {
        DownloadEvent event = new DownloadEvent();
        event.type = type;
        event.taskId = request.getTaskId();
        return event;
    }

    /** On the main thread, after the task ended. */
    private void finish(Future future) {
        DownloadEvent event;
        if (future.isCancelled()) {
            // Cut off by the network, the settings or a full storage it is paused, else cancelled.
            event = event(service.networkState == 1 ? 4 : 1);
        } else {
            try {
                // This does not block, since done runs only after the task ended; it rethrows the
                // task's failure as an ExecutionException.
                future.get();
                service.completedCount.incrementAndGet();
                event = event(3);
            } catch (InterruptedException | ExecutionException e) {
                service.failedCount.incrementAndGet();
                event = event(5);
                // Unwraps the task's own exception; a cause that is not an Exception keeps the
                // wrapper.
                event.error = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                if (event.error instanceof StorageFullException) {
                    // Set before cancelAll, so any finish that runs after it reads networkState 5
                    // rather than 1.
                    service.networkState = 5;
                    service.cancelAll();
                }
            }
        }
        service.postEvent(event);
        // Removes the entry only while it still maps to this future, so a newer task under the
        // same id is left alone; the final notification shows once the map is empty.
        if (service.taskMap != null && service.taskMap.get(request.getTaskId()) == future) {
            service.taskMap.remove(request.getTaskId());
            if (service.taskMap.isEmpty()) {
                service.showFinalNotification();
            }
        }
    }
}
