/*
 * Reuses the registration form to reset a password. Only the layout, the code request and the
 * final submit change.
 */
package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.ui.login.RegisterFragment;

/**
 * Resets a forgotten password: the registration form asks for a reset code and sets the new
 * password with it.
 */
public class FindPasswordActivity extends BaseActivity {

    /** Reached before an account exists, so no login guard. */
    @Override
    protected String[] getScreenNames() {
        return new String[0];
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState, boolean handled) {
        super.onCreateContent(savedInstanceState, handled);
        if (!handled && savedInstanceState == null) {
            // Skipped when the base already handled creation or on a restore, where the fragment
            // manager restores the fragment.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ResetFragment(), "FindPasswordFragment").commit();
        }
    }

    /**
     * Inherits the form's input checks and code timer from RegisterFragment and overrides only the
     * server calls.
     */
    public static class ResetFragment extends RegisterFragment {

        @Override
        public String getPageName() {
            return "FindPasswordFragment";
        }

        @Override
        protected int getLayoutId() {
            return R.layout.ucenter_find_password;
        }

        @Override
        protected void requestVerifyCode(String phone) throws NetworkException {
            // Called by the base form when the user asks for a code; a NetworkException goes back
            // to it.
            getApp().getMainApi().sendPasswordResetCode(phone);
        }

        @Override
        protected void submit(final String phone, final String vcode, final String password) {
            // Each stage of the task is forwarded to registerCallback, so the form shows the same
            // loading, success and error handling as registration.
            new BackgroundTask<Void>() {
                @Override
                protected void onStart() {
                    registerCallback.onStart();
                }

                @Override
                protected Void doInBackground() throws Exception {
                    getApp().getMainApi().resetPassword(phone, vcode, password);
                    return null;
                }

                @Override
                protected void onSuccess(Void result) {
                    registerCallback.onSuccess(result);
                }

                @Override
                protected void onError(Exception e) {
                    registerCallback.onError(e);
                }

                @Override
                protected void onFinish() {
                    registerCallback.onFinish();
                }
            }.executeOn(getApp().getTaskExecutor());
        }
    }
}
