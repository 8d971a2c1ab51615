/*
 * Weibo login listener: a successful login's result bundle is parsed into an access token and
 * stored in the application's token store. Cancellation and errors do nothing, so any token stored
 * earlier is left as it was.
 */
package com.pelmetor.udacet.weiboapi;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.pelmetor.udacet.BaseApplication;

/**
 * @FileName : WeiboAuthCallback.java
 * Weibo auth callback.
 */
public class WeiboAuthCallback implements WeiboAuthListener {

    public WeiboAuthCallback() {
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        BaseApplication.getInstance().getTokenStore().setWeiboToken(accessToken);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWeiboException(WeiboException e) {

    }
}
