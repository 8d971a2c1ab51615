/*
 * Reads the question with the given id from the practice question store and hands it to a page
 * listener. doInBackground calls fetch, and onResult casts the result and calls deliver. deliver
 * reports the key "/" plus id with a fixed count of 1 and does nothing when no listener was given.
 */
package com.pelmetor.udacet.remote;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.question.Question;

class ItemFetchTask extends BackgroundTask {
    final ItemLoader owner;

    private int id;
    private PageResultListener callback;

    @Override
    public void onResult(Object result) {
        deliver((Question) result);
    }

    @Override
    public Object doInBackground() throws StorageException {
        return fetch();
    }

    public ItemFetchTask(ItemLoader owner, int id, PageResultListener callback) {
        this.owner = owner;
        this.id = id;
        this.callback = callback;
    }

    public Question fetch() throws StorageException {
        return owner.getStore().getQuestion(id);
    }

    public void deliver(Question q) {
        if (callback != null) {
            callback.onPageLoaded(q, "/" + id, 1);
        }
    }
}
