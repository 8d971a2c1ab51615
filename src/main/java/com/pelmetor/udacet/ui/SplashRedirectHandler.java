/*
 * Activity check that, when the intent's need_splash extra is true, starts SplashActivity and
 * finishes the current activity.
 */
package com.pelmetor.udacet.ui;

import android.content.Intent;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.activity.SplashActivity;

public class SplashRedirectHandler implements ActivityHandler {

    @Override
    public boolean handle(BaseActivity activity) {
        Intent intent = activity.getIntent();
        // A missing extra counts as false, so ordinary launches are left alone.
        boolean needSplash = intent.getBooleanExtra("need_splash", false);
        if (needSplash) {
            Intent splashIntent = new Intent(activity,
                    SplashActivity.class);
            // CLEAR_TOP brings an existing SplashActivity in the task to the front and closes the
            // activities above it.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(splashIntent);
            activity.finish();
        }
        // Returns false even after redirecting, unlike LoginGuard, which returns true.
        return false;
    }

}
