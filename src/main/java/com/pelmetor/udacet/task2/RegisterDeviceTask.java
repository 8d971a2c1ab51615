/*
 * Background task that initializes the application's libraries and reports to a VoidCallback:
 * onSuccess when done, or onError2 with the exception. A null callback silences both.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.task.VoidCallback;

class RegisterDeviceTask extends BackgroundTask {
    final DeviceRegistryImpl registry;
    final VoidCallback callback;

    RegisterDeviceTask(DeviceRegistryImpl registry, VoidCallback callback) {
        this.registry = registry;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        notifySuccess((Void) result);
    }

    @Override
    public Object doInBackground() {
        return register();
    }

    /**
     * The only work is initLibraries; the null result carries nothing, and notifySuccess ignores
     * it.
     */
    public Void register() {
        BaseApplication.getInstance().initLibraries();
        return null;
    }

    public void notifySuccess(Void result) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) {
            callback.onError2(e);
        }
    }
}
