/*
 * Background job that reports one notice id to the main API as read, started by MessageTarget when
 * a notification is turned into intents. Its result is always null.
 */
package com.pelmetor.udacet.ui.notification;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.error.NetworkException;
import com.pelmetor.udacet.error.NetworkException2;
import com.pelmetor.udacet.component.async.BackgroundTask;

/**
 * Mark an message as read in background.
 */
class MarkReadTask extends BackgroundTask {

    final MessageTarget owner;

    int msgId;

    public MarkReadTask(MessageTarget owner, int msgId) {
        this.owner = owner;
        this.msgId = msgId;
    }

    @Override
    public Object doInBackground() throws NetworkException, NetworkException2 {
        return markRead();
    }

    /**
     * Network exceptions from the API call propagate to the task framework instead of being caught
     * here.
     */
    public Void markRead() throws NetworkException, NetworkException2 {
        BaseApplication.getInstance().getMainApi().markNoticeRead(msgId);
        return null;
    }

}
