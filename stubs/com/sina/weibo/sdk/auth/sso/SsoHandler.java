package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import standin.DeviceAccount;

/**
 * Stand-in for the Weibo SDK's sign-in. There is no Weibo app: authorize answers the listener on the
 * main thread, as the real SDK's web sign-in does, with a uid and access token made up for this device.
 */
public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", DeviceAccount.id(activity, "wb"));
        values.putString("access_token", DeviceAccount.token(activity, "wb"));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** Sign-in never goes through the Weibo app here, so no SSO result comes back to handle. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
