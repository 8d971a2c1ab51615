package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import standin.DeviceAccount;

/**
 * Stand-in for the QQ SDK. There is no QQ app: login answers the listener on the main thread with an
 * openid and access token made up for this device (and keeps them as the session); a share with a
 * title and a target URL is answered as complete, one without them with an error (nothing is posted).
 */
public class Tencent {
    private static final long EXPIRES_IN = 7776000;
    private final Context context;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(Context context) {
        this.context = context;
    }

    /**
     * appId is ignored here, unlike the real SDK, which binds the instance to that QQ app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context.getApplicationContext());
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expiresAt;
    }

    /**
     * activity and scope are ignored here, while the real SDK opens QQ to sign in with the
     * requested scope.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", DeviceAccount.id(context, "qq"));
            answer.put("access_token", DeviceAccount.token(context, "qq"));
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setOpenId(answer.optString("openid"));
        setAccessToken(answer.optString("access_token"), "" + EXPIRES_IN);
        post(listener, answer);
        return 0;
    }

    public int login(android.support.v4.app.Fragment fragment, String scope, IUiListener listener) {
        return login(fragment.getActivity(), scope, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            post(listener, new UiError(-6, "title and targetUrl are required", null));
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(listener, answer);
    }

    /** The stand-in answers shares directly, so no activity result of its own comes back. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void post(final IUiListener listener, final Object answer) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof UiError) {
                    listener.onError((UiError) answer);
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }
}
