package com.pelmetor.udacet.ui.notification;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a JSON target description to the intents that open it.
 */
abstract public class NotificationTarget {

    /**
     * Find a target using the supplied options.
     */
    public static NotificationTarget parse(String content) {
        // Returns null when content is not valid JSON, has no "target" or an empty one, or names a
        // target other than the three below.
        JSONObject root;
        String targetName;
        NotificationTarget t = null;

        try {
            // A JSON parse failure is logged and turns into a null result rather than an
            // exception.
            root = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            root = null;
        }

        if (root != null) {
            // optString yields "" when "target" is missing, so the blank check below covers that
            // case.
            targetName = root.optString("target");
            if (targetName != null && !targetName.trim().equals("")) {
                // The match is exact and case-sensitive against the target name in the JSON.
                if (targetName.equals("CommentFragment")) {
                    t = new CommentTarget(root);
                } else if (targetName.equals("MsgDetailFragment")) {
                    t = new MailTarget(root);
                } else if (targetName.equals("VocabularyPushReviewActivity")) {
                    t = new VocabularyTarget(root);
                }
            }
        }

        return t;
    }

    /**
     * May return null when the target has nothing to open.
     */
    abstract public Intent[] toIntents(Context app);

}
