/*
 * Fetches one question of a chapter through the app's content API. If the host's context is a
 * BaseActivity, it shows loading in onStart, reports failures in onError and hides loading in
 * onComplete. Before delivery it copies the loader's title and subtitle onto the question when
 * they are non-empty.
 */
package com.pelmetor.udacet.remote;

import android.text.TextUtils;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.BaseActivity;

class SectionFetchTask extends BackgroundTask {
    final SectionLoader owner;

    private int index;
    private PageResultListener callback;

    @Override
    protected void onResult(Object result) {
        deliver((Question) result);
    }

    @Override
    protected Object doInBackground() throws NetworkException, ServerException {
        return fetch();
    }

    @Override
    protected void onStart() {
        // Needs owner.source to be set, since every hook dereferences it, and the loader's cancel
        // never clears it.
        if (owner.source.getContext() instanceof BaseActivity) {
            ((BaseActivity) owner.source.getContext()).showLoadingDefault();
        }
    }

    protected Question fetch() throws NetworkException, ServerException {
        // The chapter and index both come from the owner. The task's own index is used only in the
        // delivered key, so the path "/5" delivers the owner's question under "/5".
        return BaseApplication.getInstance().getContentApi().getQuestion(owner.chapter, owner.index);
    }

    protected void deliver(Question s) {
        if (!TextUtils.isEmpty(owner.title)) {
            s.setAnswers(owner.title);
        }
        if (!TextUtils.isEmpty(owner.subtitle)) {
            s.setResults(owner.subtitle);
        }
        callback.onPageLoaded(s, "/" + index, 1);
    }

    @Override
    protected void onError(Exception ex) {
        if (owner.source.getContext() instanceof BaseActivity) {
            ((BaseActivity) owner.source.getContext()).handleError(ex);
        }
    }

    @Override
    protected void onComplete() {
        if (owner.source.getContext() instanceof BaseActivity) {
            ((BaseActivity) owner.source.getContext()).hideLoading();
        }
    }

    public SectionFetchTask(SectionLoader owner, int index, PageResultListener callback) {
        this.owner = owner;
        this.index = index;
        this.callback = callback;
    }
}
