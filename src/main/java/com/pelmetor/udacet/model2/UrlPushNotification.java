/*
 * Push notification that opens a URL from its extra in an external viewer instead of routing
 * through the splash screen. Tapping a built notification still starts the splash screen, with no
 * launch extra.
 */
package com.pelmetor.udacet.model2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import org.json.JSONObject;

public class UrlPushNotification extends PushNotification {
    public UrlPushNotification(JSONObject json) {
        super(json);
    }

    protected String getUrl() {
        JSONObject extra = getExtra();
        return (extra == null) ? null : extra.optString("url");
    }

    @Override
    protected JSONObject getLaunchExtra() {
        return null;
    }

    @Override
    public void open(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
        // Tags the view intent with this app's package, so a browser can reuse one window for
        // links from this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app can open this link
        }
    }
}
