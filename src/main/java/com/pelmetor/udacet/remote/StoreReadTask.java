/*
 * Asks the practice question store to load the question for a key, passing the callback along, and
 * then signals onDone on that callback. fetch always returns null, so deliver's Void argument
 * carries nothing. deliver only triggers onDone, and only when a callback was given.
 */
package com.pelmetor.udacet.remote;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.exception.StorageException;

class StoreReadTask extends BackgroundTask {
    final StoreReader owner;
    private String key;
    private PageCallback callback;

    @Override
    public void onResult(Object result) {
        deliver((Void) result);
    }

    @Override
    public Object doInBackground() throws StorageException {
        return fetch();
    }

    public StoreReadTask(StoreReader owner, String key, PageCallback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    public Void fetch() throws StorageException {
        BaseApplication.getInstance().getPracticeQuestionStore().loadQuestion(key, callback);
        return null;
    }

    public void deliver(Void result) {
        if (callback != null) {
            callback.onDone();
        }
    }
}
