/*
 * Activity check that sends users who are not logged in to LoginActivity. It asks the auth service
 * about the activity's simple class name. If not logged in, it starts the login screen, finishes
 * the activity and returns true; otherwise it returns false and does nothing.
 */
package com.pelmetor.udacet.ui;

import android.content.Intent;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.activity.LoginActivity;

public class LoginGuard implements ActivityHandler {

    @Override
    public boolean handle(final BaseActivity activity) {
        if (!BaseApplication.getInstance().getAuthService().isLoggedIn(activity.getClass().getSimpleName())) {
            Intent intent = new Intent(activity, LoginActivity.class);
            Intent data = activity.getIntent();
            if (data != null) {
                // Hand the original intent over to the login screen
                String uri = data.toUri(Intent.URI_INTENT_SCHEME);
                // Stored as an intent-scheme URI string, which Intent.parseUri can turn back into
                // an equivalent intent.
                intent.putExtra("pending_intent", uri);
            }
            activity.startActivity(intent);
            activity.finish();
            // true tells the caller the activity is already finishing.
            return true;
        }
        return false;
    }

}
