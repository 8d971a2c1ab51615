/*
 * Deletes one notice on the server by topicId in the background and returns no result; any error
 * goes to the owning fragment's handleError.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;

class RemoveTopicTask extends BackgroundTask {
    final MsgCenterFragment owner;
    int topicId;
    public RemoveTopicTask(MsgCenterFragment owner, int topicId) {
        this.owner = owner;
        this.topicId = topicId;
    }

    public Void removeTopic() throws NetworkException, ApiException {
        owner.getApp().getMainApi().deleteNotice(topicId);
        return null;
    }

    @Override
    public void onError(Exception ex) {
        owner.handleError(ex);
    }

    @Override
    public Object doInBackground() throws NetworkException, ApiException {
        return removeTopic();
    }
}
