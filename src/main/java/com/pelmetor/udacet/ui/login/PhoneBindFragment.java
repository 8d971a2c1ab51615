/*
 * Reuses the registration screen to bind a phone number: it renames the title, asks the main API
 * for a bind-phone code and submits through registerAccount with a PhoneBindCallback.
 */
package com.pelmetor.udacet.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;

public class PhoneBindFragment extends RegisterFragment {

	public static PhoneBindFragment newInstance() {
		return new PhoneBindFragment();
	}

	@Override
	public String getPageName() {
		return "PhoneBindFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		TextView tv = (TextView)layout.findViewById(R.id.title_left);
		tv.setText("绑定");
		return layout;
	}

	@Override
	protected void requestVerifyCode(String phone) throws NetworkException,
			ServerException {
		// Runs synchronously and lets network and server errors propagate to the caller; the
		// tracking call is made before the request.
		getApp().getCourseHolder().trackSendSmsCode(getActivity(), 1);
		getApp().getMainApi().sendBindPhoneCode(phone);
	}

	@Override
	protected void submit(String phone, String vcode, String password) {
		// registerAccount takes the password before vcode, the reverse of submit's parameter
		// order.
		getApp().getAsyncApi().registerAccount(phone, password, vcode,
				new PhoneBindCallback(this));
	}

}
