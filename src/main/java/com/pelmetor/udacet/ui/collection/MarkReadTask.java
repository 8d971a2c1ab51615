/*
 * Tells the server that one notice, identified by topicId, has been read; the call yields no
 * result and any failure is passed to the owning fragment's handleError.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;

class MarkReadTask extends BackgroundTask {
    final MsgCenterFragment owner;
    int topicId;
    public MarkReadTask(MsgCenterFragment owner, int topicId) {
        this.owner = owner;
        this.topicId = topicId;
    }

    public Void markRead() throws NetworkException, ApiException {
        owner.getApp().getMainApi().markNoticeRead(topicId);
        return null;
    }

    @Override
    public void onError(Exception ex) {
        owner.handleError(ex);
    }

    @Override
    public Object doInBackground() throws NetworkException, ApiException {
        return markRead();
    }
}
