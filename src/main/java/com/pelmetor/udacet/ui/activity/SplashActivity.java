package com.pelmetor.udacet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.UserInfoCallback;
import com.pelmetor.udacet.task.UserInfoReceiver;
import com.pelmetor.udacet.task.VoidCallback;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

/**
 * The launcher: keeps a notification's "intenter" for the main screen, registers the device,
 * checks for an update, loads the signed-in user (or signs in this device as a guest), then goes
 * on to the main screen once the splash has shown for a moment.
 */
public class SplashActivity extends BaseActivity implements UserInfoReceiver, UserInfoCallback, VoidCallback {

    private static final long SPLASH_MILLIS = 1500;

    private long startTime;

    private Future userTask;

    @Override
    protected String[] getScreenNames() {
        return new String[]{"dispatcher_prepare"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        startTime = SystemClock.uptimeMillis();
        BaseApplication app = getApp();
        app.getDeviceRegistry().registerDevice(this, this);
        app.getDeviceRegistry().checkUpdate(this, new UpdateInfoCallback(this));
        userTask = app.getAsyncApi().loadUserInfo((UserInfoReceiver) this);
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            goOn();
        } else {
            // no signed-in user: this device signs in as a guest
            userTask = getApp().getAsyncApi().loadUserInfo((UserInfoCallback) this);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        goOn();
    }

    @Override
    public void onError(Exception e) {
        // an auth error would only lead back here
        if (!(e instanceof AuthException)) {
            handleError(e);
        }
        goOn();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError2(Exception e) {
    }

    private void goOn() {
        long left = SPLASH_MILLIS - (SystemClock.uptimeMillis() - startTime);
        getHandler().postDelayed(new DelayedSplashLaunch(this, MainActivity.class), Math.max(0, left));
    }

    /**
     * Opens the target screen; the splash stays below it only when keep is true.
     */
    void jumpToActivity(boolean keep, Class target) {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, target));
        if (!keep) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        AppUtils.cancelFuture(userTask, true);
        super.onDestroy();
    }
}
