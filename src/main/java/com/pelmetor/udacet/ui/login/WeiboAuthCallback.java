/*
 * Turns the Weibo authorization result into an access token and passes it to
 * LoginFragment.handleWeiboToken; failures show a toast and cancellation is ignored.
 */
package com.pelmetor.udacet.ui.login;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
	final LoginFragment fragment;

	WeiboAuthCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		// A parsed token whose session is not valid is treated like an exception and never reaches
		// the fragment.
		if (token.isSessionValid()) {
			fragment.handleWeiboToken(token);
		} else {
			Toast.makeText(fragment.getActivity(),
					"\u5fae\u535a\u767b\u5f55\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(fragment.getActivity(),
				"\u5fae\u535a\u767b\u5f55\u5931\u8d25", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
