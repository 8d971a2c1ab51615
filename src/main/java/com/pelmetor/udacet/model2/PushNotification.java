/*
 * Builds and opens system push notifications from a JSON payload. create picks a subclass by the
 * type field, and the JSON constructor copies the title, body and extra. Each subclass supplies
 * getLaunchExtra, the JSON that open and buildNotification attach to the splash-screen intent as
 * the string extra intenter. open starts the activity at once, while buildNotification wraps the
 * same intent in a PendingIntent that fires when the user taps it.
 */
package com.pelmetor.udacet.model2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.SplashActivity;

import org.json.JSONObject;

public abstract class PushNotification {
    public static PushNotification create(JSONObject json) {
        PushNotification noti;
        if (json == null) {
            noti = null;
        } else {
            // optInt gives 0 for a missing type, so a missing type or any type outside 1 to 5 gets
            // an EmptyPushNotification rather than null; null is returned only for a null payload.
            switch (json.optInt("type")) {
                case 1:
                case 2:
                case 3:
                    noti = new CommentPushNotification(json);
                    break;
                case 4:
                    noti = new MailPushNotification(json);
                    break;
                case 5:
                    noti = new UrlPushNotification(json);
                    break;
                default:
                    noti = new EmptyPushNotification();
                    break;
            }
        }

        return noti;
    }

    /**
     * Read from extra.noti_id; it stays 0 when the payload has no extra object.
     */
    private int notiId;
    private int type;
    private String title;
    private String body;

    private JSONObject extra;

    public PushNotification() {
    }

    public PushNotification(JSONObject json) {
        this.setType(json.optInt("type"));
        this.setTitle(json.optString("title"));
        this.setBody(json.optString("body"));
        this.setExtra(json.optJSONObject("extra"));

        if (extra != null) {
            this.setNotiId(extra.optInt("noti_id"));
        }
    }

    public void setNotiId(int notiId) {
        this.notiId = notiId;
    }

    public int getNotiId() {
        return notiId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void open(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-activity context, such as a service or receiver, start the activity;
        // CLEAR_TOP drops any activities above an existing splash instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        JSONObject launchExtra = getLaunchExtra();
        if (launchExtra != null) {
            // Passed as a JSON string; when there is no launch extra, the key is absent.
            intent.putExtra("intenter", launchExtra.toString());
        }

        context.startActivity(intent);
    }

    protected abstract JSONObject getLaunchExtra();

    /**
     * Final, so subclasses can change the result only through getLaunchExtra.
     */
    public final Notification buildNotification(Context context) {
        Resources res = BaseApplication.getInstance().getResources();
        Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        nb.setSmallIcon(R.drawable.icon_pushmessage_small)
                .setLargeIcon(bm)
                .setOngoing(false)
                .setTicker(getBody())
                .setContentTitle(getTitle())
                .setContentText(getBody())
                .setDefaults(
                        Notification.DEFAULT_SOUND |
                                Notification.DEFAULT_LIGHTS
                )
                .setAutoCancel(true);

        Intent intent = new Intent(context, SplashActivity.class);
        JSONObject launchExtra = getLaunchExtra();
        if (launchExtra != null) {
            intent.putExtra("intenter", launchExtra.toString());
        }
        // Request code 0, plus an intent that differs only in its extras, gives every notification
        // the same PendingIntent. FLAG_UPDATE_CURRENT therefore replaces the launch extra of any
        // earlier notification still on screen with this one's.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        nb.setContentIntent(pendingIntent);

        return nb.build();
    }
}
