/*
 * Adapts BackgroundTask's lifecycle hooks to an optional TaskCallback. Each hook is forwarded only
 * when a callback was given. onError runs the base handling before the callback sees the error.
 */
package com.pelmetor.udacet.task;

import com.pelmetor.udacet.component.async.BackgroundTask;

public abstract class CallbackTask extends BackgroundTask {
    private TaskCallback callback;

    public CallbackTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) callback.onStart();
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        if (callback != null) callback.onError(e);
    }

    @Override
    public void onFinish() {
        if (callback != null) callback.onFinish();
    }
}
