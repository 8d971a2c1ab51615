package com.pelmetor.udacet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.login.LoginFragment;

/**
 * Hosts the login form. Whatever started it gets RESULT_OK once a login succeeds; a user already
 * signed in goes straight on (LoginHandler), unless a pending intent came with it: the screens that
 * send one do so for a guest or to switch accounts. The pending intent is the screen opened
 * afterwards.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected String[] getScreenNames() {
        return getIntent().hasExtra("pending_intent") ? new String[0] : new String[]{"login"};
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState, boolean handled) {
        super.onCreateContent(savedInstanceState, handled);
        if (!handled && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LoginFragment.newInstance(getIntent().getStringExtra("pending_intent")), "LoginFragment")
                    .commit();
        }
    }

    /**
     * Results of requests started by the activity itself (the Weibo SSO flow) go to the login form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) != 0) {
            // a fragment's own request, which super has delivered
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LoginFragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
