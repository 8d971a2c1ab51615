/*
 * Receives the QQ SDK login result and forwards a completed response to
 * LoginFragment.handleQqLogin; errors show the SDK's detail text.
 */
package com.pelmetor.udacet.ui.login;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final LoginFragment fragment;

	QqLoginListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(fragment.getActivity(), error.errorDetail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object value) {
		// The cast assumes the SDK delivers a JSONObject.
		fragment.handleQqLogin((JSONObject) value);
	}

	@Override
	public void onCancel() {
		// do nothing
	}

}
