package com.pelmetor.udacet.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.activity.MainActivity;

import java.net.URISyntaxException;

/**
 * The login screen's check: a user already signed in to an account skips it and goes on to the
 * pending intent, or the main screen if there is none.
 */
public class LoginHandler implements ActivityHandler {

    @Override
    public boolean handle(BaseActivity activity) {
        if (!BaseApplication.getInstance().getAuthService().isLoggedIn(null)) {
            return false;
        }
        Intent next = new Intent(activity, MainActivity.class);
        String uri = activity.getIntent().getStringExtra("pending_intent");
        if (!TextUtils.isEmpty(uri)) {
            try {
                next = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                // falls back to the main screen
            }
        }
        activity.startActivity(next);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }
}
