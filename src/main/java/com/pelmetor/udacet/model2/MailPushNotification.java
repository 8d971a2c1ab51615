/*
 * Push notification for mail. Only a payload whose target user id is 98 yields a launch extra,
 * which routes to the message detail screen with the notification id and the sender.
 */
package com.pelmetor.udacet.model2;

import org.json.JSONException;
import org.json.JSONObject;

public class MailPushNotification extends PushNotification {
    public MailPushNotification(JSONObject json) {
        super(json);
    }

    public int getTargetUserId() {
        JSONObject extra = getExtra();
        // Returns 0 when either the extra object or the target_user_id field is missing.
        return (extra == null) ? 0 : extra.optInt("target_user_id");
    }

    @Override
    protected JSONObject getLaunchExtra() {
        JSONObject extension = null;

        // only mails from user 98 open the mail detail screen
        if (getTargetUserId() == 98) {
            extension = new JSONObject();
            try {
                extension.put("target", "MsgDetailFragment");
                extension.put("msg_id", getNotiId());
                extension.put("mail_from", getTargetUserId());
            } catch (JSONException e) {
            }
        }

        return extension;
    }
}
