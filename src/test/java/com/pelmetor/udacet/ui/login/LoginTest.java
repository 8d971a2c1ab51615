/*
 * Exercises sign-in through the app's own screens, with no logIn call before the tests.
 * loginScreen opens FeedbackActivity, checks that its guard finishes it and starts LoginActivity,
 * then builds the login screen from that same intent. Each test signs in one way: password, QQ,
 * WeChat through WXEntryActivity, Weibo, SMS registration, or a password reset followed by an API
 * login. assertLoggedInAndOn checks the common end state: the login screen finishes with
 * RESULT_OK, starts the feedback screen again, and the app holds a current user.
 */
package com.pelmetor.udacet.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model.LoginCredentials;
import com.pelmetor.udacet.ui.activity.FindPasswordActivity;
import com.pelmetor.udacet.ui.activity.LoginActivity;
import com.pelmetor.udacet.ui.activity.RegisterActivity;
import com.pelmetor.udacet.ui.activity.ucenter.FeedbackActivity;
import com.pelmetor.udacet.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and password reset through the real screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInSession {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The feedback screen needs an account: its login guard sends a guest to the login screen. */
    private Activity loginScreen() {
        // The login screen is built from the guard's intent unchanged, so any extras the guard set
        // reach it.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertTrue(feedback.isFinishing());
        Intent intent = shadowOf(feedback).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The next activity started from the login screen must be FeedbackActivity, the screen that
     * asked for the login.
     */
    private void assertLoggedInAndOn(final Activity login) throws Exception {
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(app.getCurrentUser());
    }

    @Test
    public void passwordLoginOpensPendingIntent() throws Exception {
        Activity login = loginScreen();
        // A known number with its correct password. The current user's phone must then equal the
        // typed number.
        type(login, R.id.account_user_name, "13800000000");
        type(login, R.id.account_password, "123456");
        login.findViewById(R.id.login).performClick();
        assertLoggedInAndOn(login);
        assertEquals("13800000000", app.getCurrentUser().getPhone());
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() throws Exception {
        final Activity login = loginScreen();
        type(login, R.id.account_user_name, "13800000000");
        type(login, R.id.account_password, "654321");
        login.findViewById(R.id.login).performClick();
        // A wrong password must produce the error toast and leave the login screen open.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqLogin() throws Exception {
        Activity login = loginScreen();
        // The QQ button completes the login without any further screen. The user must then have a
        // QQ openid.
        login.findViewById(R.id.qq_login).performClick();
        assertLoggedInAndOn(login);
        assertTrue(app.getCurrentUser().hasQqOpenid());
    }

    @Test
    public void weixinLoginThroughEntryActivity() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.weixin_login).performClick();
        // The WeChat button starts WXEntryActivity. Setting that activity up with the intent
        // completes the waiting login screen.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertLoggedInAndOn(login);
        assertTrue(app.getCurrentUser().hasWechatOpenid());
    }

    @Test
    public void weiboLogin() throws Exception {
        Activity login = loginScreen();
        // The Weibo button also completes the login directly, leaving a Weibo openid on the user.
        login.findViewById(R.id.weibo_login).performClick();
        assertLoggedInAndOn(login);
        assertTrue(app.getCurrentUser().hasWeiboOpenid());
    }

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.register).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        final Activity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        // Submitting before typing a number must show the please_input_phone_num message.
        register.findViewById(R.id.submit).performClick();
        assertEquals(register.getString(R.string.please_input_phone_num), ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_number, "13900000009");
        register.findViewById(R.id.verify).performClick();
        // The verify click makes the server issue a code. smsCode returns it once it has been
        // sent, and the test types it in.
        await(() -> server.backend().smsCode("13900000009") != null);
        type(register, R.id.verification_code, server.backend().smsCode("13900000009"));
        type(register, R.id.account_password, "secret9");
        register.findViewById(R.id.submit).performClick();
        await(register::isFinishing);
        // Registration finishes with RESULT_OK and signs in as the new number.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("13900000009", app.getCurrentUser().getPhone());
        // The register result is handed back to the login screen by hand. With RESULT_OK, the
        // login screen finishes as after any other login.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        assertLoggedInAndOn(login);
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.forgot_password).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), started.getComponent().getClassName());
        final Activity reset = Robolectric.buildActivity(FindPasswordActivity.class, started).setup().get();
        type(reset, R.id.phone_number, "13800000000");
        reset.findViewById(R.id.verify).performClick();
        await(() -> server.backend().smsCode("13800000000") != null);
        type(reset, R.id.verification_code, server.backend().smsCode("13800000000"));
        type(reset, R.id.account_password, "newpass1");
        // The reset screen must finish after submitting. The check is that loginWithRequest with
        // the new password completes without an exception.
        reset.findViewById(R.id.submit).performClick();
        await(reset::isFinishing);
        LoginCredentials credentials = new LoginCredentials();
        credentials.setUsername("13800000000");
        credentials.setPassword("newpass1");
        app.getAuthService().loginWithRequest(credentials);
    }
}
