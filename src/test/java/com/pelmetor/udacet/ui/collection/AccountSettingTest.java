/*
 * Logs in through the async API, by password or by a Weibo access token, then drives
 * AccountSettingActivity. Tapping the QQ, WeChat and Weibo rows binds each account, and the phone
 * row leads through PhoneBindActivity with an SMS code read from the server's backend. Switch
 * account sends the user to LoginActivity with MainActivity kept as the pending intent. Bindings
 * are checked on the current user and again on the user info fetched from the main API.
 */
package com.pelmetor.udacet.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.UserInfoCallback;
import com.pelmetor.udacet.ui.activity.LoginActivity;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.PhoneBindActivity;
import com.pelmetor.udacet.ui.activity.ucenter.AccountSettingActivity;
import com.pelmetor.udacet.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account settings screen: binding phone, QQ, WeChat and Weibo, and switching account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest extends StandInSession {

    /**
     * Any login error fails the test from inside the callback; success needs no action, because
     * the tests wait on the app's current user instead.
     */
    private final UserInfoCallback loggedIn = new UserInfoCallback() {
        public void onSuccess(UserInfo userInfo) {
        }

        public void onError(Exception e) {
            throw new AssertionError(e);
        }
    };

    private Activity settings() {
        return Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bindQqWechatAndWeibo() throws Exception {
        app.getAsyncApi().loginWithPassword("13800000000", "123456", loggedIn);
        await(() -> app.getCurrentUser() != null);
        final Activity activity = settings();
        // The QQ binding is seen only through the row label changing to the bound text.
        String bound = activity.getString(R.string.label_account_bound);
        activity.findViewById(R.id.qq_row).performClick();
        await(() -> bound.equals(text(activity, R.id.qq)));
        activity.findViewById(R.id.wechat_row).performClick();
        // The WeChat row starts WXEntryActivity, and building that activity from the started
        // intent is what completes the binding.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> app.getCurrentUser().hasWechatOpenid());
        activity.findViewById(R.id.weibo_row).performClick();
        await(() -> app.getCurrentUser().hasWeiboOpenid());
        // The user info is fetched again so the test sees what the backend stored, not only the
        // local user.
        UserInfo remote = app.getMainApi().getUserInfo(0);
        assertTrue(remote.hasQqOpenid() && remote.hasWechatOpenid() && remote.hasWeiboOpenid());
    }

    @Test
    public void bindPhoneToWeiboAccount() throws Exception {
        Bundle values = new Bundle();
        values.putString("uid", "wb-test-user");
        values.putString("access_token", "wb-test-token");
        values.putString("expires_in", "3600");
        // Logs in with a token parsed from a Bundle holding uid, access_token and expires_in, so
        // the account starts out signed in through Weibo.
        app.getAsyncApi().loginWithToken(Oauth2AccessToken.parseAccessToken(values), loggedIn);
        await(() -> app.getCurrentUser() != null);
        Activity activity = settings();
        activity.findViewById(R.id.phone_row).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        final Activity bind = Robolectric.buildActivity(PhoneBindActivity.class, started).setup().get();
        ((EditText) bind.findViewById(R.id.phone_number)).setText("13900000007");
        bind.findViewById(R.id.verify).performClick();
        // The verification code is read from the server's backend once it has been sent for that
        // number.
        await(() -> server.backend().smsCode("13900000007") != null);
        ((EditText) bind.findViewById(R.id.verification_code)).setText(server.backend().smsCode("13900000007"));
        ((EditText) bind.findViewById(R.id.account_password)).setText("secret7");
        bind.findViewById(R.id.submit).performClick();
        // After submit, the bind screen must finish with RESULT_OK, and the new phone must be
        // stored both locally and on the backend.
        await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000007", app.getCurrentUser().getPhone());
        assertEquals("13900000007", app.getMainApi().getUserInfo(0).getPhone());
    }

    /**
     * Checks that the next started activity is the login screen and that its pending_intent extra,
     * parsed as an intent URI, names MainActivity; it returns the login intent so the caller can
     * build that screen.
     */
    private static Intent assertLoginThenMain(Activity activity) throws Exception {
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Intent pending = Intent.parseUri(login.getStringExtra("pending_intent"), Intent.URI_INTENT_SCHEME);
        assertEquals(MainActivity.class.getName(), pending.getComponent().getClassName());
        return login;
    }

    @Test
    public void switchAccountOpensLoginThenMain() throws Exception {
        app.getAsyncApi().loginWithPassword("13800000000", "123456", loggedIn);
        await(() -> app.getCurrentUser() != null);
        Activity activity = settings();
        activity.findViewById(R.id.switch_account).performClick();
        final Activity login = Robolectric.buildActivity(LoginActivity.class, assertLoginThenMain(activity)).setup().get();
        // The settings screen stays open while the login screen is shown.
        assertFalse(activity.isFinishing());
        // the signed-in student gets the form and switches to the teacher's account
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.account_user_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.account_password)).setText("teacher1");
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        // A successful login finishes the login screen and goes on to MainActivity, and the new
        // phone shows up locally and remotely.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", app.getCurrentUser().getPhone());
        assertEquals("13800000001", app.getMainApi().getUserInfo(0).getPhone());
        // an account with no binding is warned first; the dialog's switch button goes on to login
        app.setUser(new UserInfo(new org.json.JSONObject("{\"id\":9}")));
        activity.findViewById(R.id.switch_account).performClick();
        // Nothing has been started yet, because the dialog must be answered first.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertLoginThenMain(activity);
    }
}
