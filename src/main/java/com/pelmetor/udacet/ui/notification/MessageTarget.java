/*
 * Base for notification targets that carry a message id. Subclasses build the intents, and
 * toIntents then starts a background mark-read request before returning them, whether or not any
 * intent was built.
 */
package com.pelmetor.udacet.ui.notification;

import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.BaseApplication;

import org.json.JSONObject;

public abstract class MessageTarget extends NotificationTarget {

    private int msgId;

    public MessageTarget(JSONObject root) {
        // An absent or non-numeric "msg_id" becomes 0, which skips the mark-read request.
        msgId = root.optInt("msg_id");
    }

    @Override
    public Intent[] toIntents(Context app) {
        Intent[] intents = buildIntents(app);

        // mark read
        if (msgId > 0) {
            new MarkReadTask(this, msgId).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
        }

        return intents;
    }

    protected abstract Intent[] buildIntents(Context context);
}
