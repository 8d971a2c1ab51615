/*
 * Turns a Weibo OAuth result into a bind request. The returned bundle is parsed into an access
 * token, which goes to the fragment's bindWeiboToken only if its session is valid. An invalid
 * token and an SDK exception show the same failure toast, and a cancel is ignored.
 */
package com.pelmetor.udacet.ui.collection;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthHandler implements WeiboAuthListener {

    final AccountSettingFragment fragment;

    WeiboAuthHandler(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        if (token.isSessionValid()) {
            fragment.bindWeiboToken(token);
        } else {
            Toast.makeText(fragment.getActivity(), "微博登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(fragment.getActivity(), "微博登录失败", Toast.LENGTH_SHORT).show();
    }

}
