/*
 * Turns a parsed notification into a single intent for the comment screen. It reads "topic_id"
 * from the JSON on construction and passes it on as an extra. An absent, non-numeric or
 * non-positive topic yields null, so nothing opens.
 */
package com.pelmetor.udacet.ui.notification;

import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.ui.activity.lc.CommentActivity;

import org.json.JSONObject;

public class CommentTarget extends MessageTarget {

    private int topicId;

    public CommentTarget(JSONObject root) {
        super(root);
        topicId = root.optInt("topic_id");
    }

    @Override
    public Intent[] buildIntents(Context context) {
        Intent[] intents = null;

        if (topicId > 0) {
            intents = new Intent[]{
                    new Intent(context, CommentActivity.class),
            };
            intents[0].putExtra("topic_id", topicId);
        }

        return intents;
    }
}
