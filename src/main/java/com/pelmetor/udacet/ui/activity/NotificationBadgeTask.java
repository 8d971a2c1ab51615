/*
 * Decides whether the main screen's new-message indicator is shown. compute delegates to
 * checkNewNotifications, which trusts a locally cached flag and contacts the server only when that
 * flag is false. onSuccess passes the Boolean to showBadge, which toggles the indicator view on
 * the main activity.
 */
package com.pelmetor.udacet.ui.activity;

import android.view.View;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;

class NotificationBadgeTask extends BackgroundTask<Boolean> {

    final MainActivity activity;

    NotificationBadgeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        showBadge(result);
    }

    @Override
    public Boolean compute() throws NetworkException, ServerException {
        return checkNewNotifications();
    }

    public Boolean checkNewNotifications() throws NetworkException, ServerException {

        // Ask the server only when no new notifications are known locally
        boolean hasNew = activity.getApp().getUserCache().getLoginStatus().hasNewNotifications();
        // A cached true returns without a network call, while a cached false always asks the
        // server.
        if (!hasNew) {
            // If this call throws, the exception propagates and the cache line below is skipped,
            // so the cached value stays unchanged.
            hasNew = activity.getApp().getMainApi().hasNewMessages();
            // The server answer is written back, so a true result lets later checks skip the
            // server.
            activity.getApp().getUserCache()
                    .putValue("has_new_notifications", hasNew);
        }
        return hasNew;
    }

    public void showBadge(Boolean hasNew) {
        if (hasNew) {
            activity.findViewById(R.id.indicator_new_message).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space in the layout, so hiding it does not move
            // neighbouring views.
            activity.findViewById(R.id.indicator_new_message).setVisibility(View.INVISIBLE);
        }
    }

}
