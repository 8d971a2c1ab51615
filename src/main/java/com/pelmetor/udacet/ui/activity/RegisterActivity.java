package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;

import com.pelmetor.udacet.ui.login.RegisterFragment;

/**
 * Hosts the registration form; returns RESULT_OK once an account is made.
 */
public class RegisterActivity extends BaseActivity {

    /** Reached before an account exists, so no login guard. */
    @Override
    protected String[] getScreenNames() {
        return new String[0];
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState, boolean handled) {
        super.onCreateContent(savedInstanceState, handled);
        if (!handled && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, RegisterFragment.newInstance(), "RegisterFragment").commit();
        }
    }
}
