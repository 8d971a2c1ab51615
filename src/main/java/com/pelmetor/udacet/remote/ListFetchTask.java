/*
 * Reads the content of one question as a Vocabulary from the practice question store and hands it
 * to a page listener. fetch first stores the question count in version, and deliver then reports
 * that count with the key "/" plus id. deliver is skipped when no listener was given.
 */
package com.pelmetor.udacet.remote;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.exercise.Vocabulary;

class ListFetchTask extends BackgroundTask {
    final ListLoader owner;
    private int version;

    private int id;
    private PageResultListener callback;

    @Override
    protected void onResult(Object result) {
        deliver((Vocabulary) result);
    }

    @Override
    protected Object doInBackground() throws StorageException {
        return fetch();
    }

    public ListFetchTask(ListLoader owner, int id, PageResultListener callback) {
        this.owner = owner;
        this.id = id;
        this.callback = callback;
    }

    protected Vocabulary fetch() throws StorageException {
        version = owner.getStore().countQuestions();
        return owner.getStore().getQuestionContent(id);
    }

    protected void deliver(Vocabulary s) {
        if (callback != null) {
            callback.onPageLoaded(s, "/" + id, version);
        }
    }
}
