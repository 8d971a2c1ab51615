/*
 * Activity check that replays a saved navigation clue once. It takes the intenter extra from the
 * activity's intent, or else the copy PendingIntentSaver stored, and clears the stored copy. It
 * then parses the clue into a NotificationTarget and starts the resulting intents. It returns
 * false.
 */
package com.pelmetor.udacet.ui;

import android.content.Intent;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.notification.NotificationTarget;
import com.pelmetor.udacet.util.ViewUtils;

public class PendingIntentHandler implements ActivityHandler {

    @Override
    public boolean handle(BaseActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String clue = intent.getStringExtra("intenter");
            if (clue == null) {
                // Storage is read only when the intent has no intenter extra, so a fresh extra
                // wins over a saved one.
                clue = BaseApplication
                        .getInstance()
                        .getStorage().
                                getString(
                                        "intenter");
            }

            if (clue != null) {
                // Only once-time effect
                BaseApplication.getInstance().getStorage().
                        putString("intenter", null);
                NotificationTarget target = NotificationTarget.parse(clue);
                Intent[] intents = target == null ? null : target.toIntents(activity);
                // A null target or an empty intent array starts nothing.
                if (intents != null && intents.length > 0) {
                    ViewUtils.startActivities(activity, intents);
                }
            }
        }
        return false;
    }
}
