/*
 * Bridges CachedTask hooks to an optional ProgressCallback. The cached result goes to onProgress
 * and the ready result goes to onSuccess, while start, error and finish are forwarded directly.
 * Every forward is skipped when the callback is null.
 */
package com.pelmetor.udacet.task;

import com.pelmetor.udacet.component.async.CachedTask;

public abstract class ProgressCallbackTask extends CachedTask {
    private ProgressCallback callback;

    public ProgressCallbackTask(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) callback.onStart();
    }

    @Override
    protected void onResultReady(Object data) {
        if (callback != null) callback.onSuccess(data);
    }

    @Override
    public void onError(Exception e) {
        // Unlike CallbackTask, super.onError is not called here.
        if (callback != null) callback.onError(e);
    }

    @Override
    public void onFinish() {
        if (callback != null) callback.onFinish();
    }

    @Override
    protected void onCachedResult(Object data) {
        if (callback != null) callback.onProgress(data);
    }
}
