/*
 * Maps a notification whose "mail_from" value matches one fixed sender code to a two-intent stack:
 * the message center, with the message detail screen above it. Any other value yields null.
 */
package com.pelmetor.udacet.ui.notification;

import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.ui.activity.ucenter.MsgCenterActivity;
import com.pelmetor.udacet.ui.activity.ucenter.MsgDetailActivity;

import org.json.JSONObject;

public class MailTarget extends MessageTarget {

    private int mailFrom;

    public MailTarget(JSONObject root) {
        super(root);

        // optInt returns 0 when "mail_from" is absent or not numeric, so such notifications open
        // nothing.
        mailFrom = root.optInt("mail_from");
    }

    @Override
    protected Intent[] buildIntents(Context application) {
        Intent[] intents = null;

        // only mails from sender 98 open the message screens
        if (mailFrom == 98) {
            intents = new Intent[2];
            intents[0] = new Intent(application, MsgCenterActivity.class);
            intents[1] = new Intent(application, MsgDetailActivity.class);
        }

        return intents;
    }

}
