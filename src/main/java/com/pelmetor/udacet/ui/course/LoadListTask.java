/*
 * Background task that saves the host's answer items at the given index and then starts a
 * follow-up load. onStart toggles the host's edit mode and shows loading, and fetch saves through
 * the content API. On success, a VocabularyLoadTask runs on the task executor and its Future is
 * stored in the host's detailFuture. On failure, the error is shown and loading is hidden.
 */
package com.pelmetor.udacet.ui.course;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.util.List;

class LoadListTask extends BackgroundTask {

    final VocabularyCourseFragment host;
    List items;
    int index;

    public LoadListTask(VocabularyCourseFragment outer, List items, int index) {
        host = outer;
        this.items = items;
        this.index = index;
    }

    @Override
    protected void onStart() {
        host.toggleEditMode();
        host.showLoading();
    }

    @Override
    protected Object fetch() throws NetworkException, NetworkException2 {
        return submitItems();
    }

    @Override
    protected void onSuccess(Object data) {
        onResult((Void) data);
    }

    @Override
    protected void onFailure(Exception e) {
        host.showError(e);
        host.hideLoading();
    }

    protected Void submitItems() throws NetworkException, NetworkException2 {
        host.getApp().getContentApi().saveAnswers(items, index);
        return null;
    }

    protected void onResult(Void data) {
        host.detailFuture = new VocabularyLoadTask(host).execute(host.getApp().getTaskExecutor());
    }
}
