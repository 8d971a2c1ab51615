/*
 * Turns push broadcasts from the JPush SDK into app behaviour. A received message has its extra
 * JSON parsed into a PushNotification and posted as a system notification. An opened notification
 * has its extra JSON parsed the same way and then opened. Both paths use the application instance
 * as context, not the receiver's context. Payloads that are empty, fail to parse, or make
 * PushNotification.create return null are ignored.
 */
package com.pelmetor.udacet.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.model2.PushNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPayloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Message broadcasts become local notifications and opened-notification broadcasts go to
        // handleOpened; any other action falls through with no effect.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            showNotification(BaseApplication.getInstance(), intent.getExtras());
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
                .equals(action)) {
            // The notification was displayed but not clicked; nothing to do.
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // The notification was clicked.
            handleOpened(BaseApplication.getInstance(), intent.getExtras());
        }
    }

    protected void handleOpened(Context context, Bundle bundle) {
        // The extra JSON sits under EXTRA_EXTRA; TextUtils.isEmpty treats a missing value (null)
        // and an empty string alike, so neither reaches the JSON parser.
        String payload = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                PushNotification notification = PushNotification.create(json);
                if (notification != null) {
                    // open receives the application context passed in from onReceive, not the
                    // receiver's own context.
                    notification.open(context);
                }
            } catch (JSONException e) {
            }
        }
    }

    protected void showNotification(Context context, Bundle bundle) {
        String payload = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                PushNotification notification = PushNotification.create(json);
                if (notification != null) {
                    android.app.Notification systemNotification = notification.buildNotification(context);
                    // Every notification is posted with id 0 and no tag, so a newer message
                    // replaces the one still showing instead of stacking.
                    NotificationManagerCompat.from(context).notify(0, systemNotification);
                }
            } catch (JSONException e) {

            }
        }
    }


}
