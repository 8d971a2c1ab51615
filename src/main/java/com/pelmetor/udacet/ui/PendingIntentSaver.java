/*
 * Activity check that copies a non-empty intenter extra into storage for PendingIntentHandler to
 * replay; it returns false.
 */
package com.pelmetor.udacet.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.ui.activity.BaseActivity;

public class PendingIntentSaver implements ActivityHandler {

    @Override
    public boolean handle(BaseActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String clue = intent
                    .getStringExtra("intenter");
            // A missing or empty extra leaves any earlier stored clue in place.
            if (!TextUtils.isEmpty(clue)) {
                BaseApplication.getInstance().getStorage().
                        putString("intenter", clue);
            }
        }
        return false;
    }
}
