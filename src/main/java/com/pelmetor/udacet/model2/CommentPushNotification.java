/*
 * Push notification for comment types: opening or tapping it routes to the comment screen,
 * carrying the notification id and the topic id from the payload's extra object.
 */
package com.pelmetor.udacet.model2;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPushNotification extends PushNotification {
    public int getTopicId() {
        JSONObject extra = getExtra();
        // A missing extra object and a missing topic_id field both give 0.
        return (extra == null) ? 0 : extra.optInt("topic_id");
    }

    public CommentPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected JSONObject getLaunchExtra() {
        JSONObject extension = new JSONObject();
        try {
            extension.put("target", "CommentFragment");
            extension.put("msg_id", getNotiId());
            extension.put("topic_id", getTopicId());
        } catch (JSONException e) {
        }

        return extension;
    }
}
