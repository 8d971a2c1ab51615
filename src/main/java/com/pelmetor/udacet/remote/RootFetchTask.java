/*
 * Fetches the Vocabulary for the owning loader's id through the app's content API. It delivers the
 * result under the fixed key "/0" with a count of 1.
 */
package com.pelmetor.udacet.remote;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.ui.activity.BaseActivity;

class RootFetchTask extends BackgroundTask {
    final RootLoader owner;
    PageResultListener callback;

    @Override
    protected void onResult(Object result) {
        deliver((Vocabulary) result);
    }

    @Override
    protected Object doInBackground() throws NetworkException, ServerException {
        return fetch();
    }

    RootFetchTask(RootLoader owner, PageResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    protected Vocabulary fetch() throws NetworkException, ServerException {
        // The id is read from the owner when fetch runs, not when the task is built.
        return BaseApplication.getInstance().getContentApi().getVocabulary(owner.id);
    }

    protected void deliver(Vocabulary s) {
        callback.onPageLoaded(s, "/0", 1);
    }

    @Override
    protected void onError(Exception ex) {
        // Once the loader's cancel has cleared source, errors are dropped. Otherwise they go to
        // the host's context, but only when that context is a BaseActivity.
        Object ctx = owner.source == null ? null : owner.source.getContext();
        if (ctx instanceof BaseActivity) {
            ((BaseActivity) ctx).handleError(ex);
        }
    }
}
