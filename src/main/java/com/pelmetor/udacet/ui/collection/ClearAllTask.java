/*
 * Marks every message old on the server in the background, then clears the cached new-notification
 * flag, returning null since there is no result.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;

class ClearAllTask extends BackgroundTask {
    final MsgCenterFragment owner;
    ClearAllTask(MsgCenterFragment owner) {
        this.owner = owner;
    }

    public Void clearAll() throws NetworkException, ApiException {
        owner.getApp().getMainApi().markMessagesOld();
        // Reached only if markMessagesOld returned without throwing, so a failed request leaves
        // the flag as it was.
        owner.getApp().getUserCache().putValue("has_new_notifications", false);
        return null;
    }

    @Override
    public Object doInBackground() throws NetworkException, ApiException {
        return clearAll();
    }
}
