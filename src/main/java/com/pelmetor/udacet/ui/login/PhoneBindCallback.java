/*
 * Shows the host screen's loading dialog from onStart to onFinish and sends errors to the
 * fragment's handleError. On success it shows a toast, sets RESULT_OK and finishes the screen.
 */
package com.pelmetor.udacet.ui.login;

import android.app.Activity;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.task.EmptyTaskCallback;

/**
 * Result of binding a phone: a bound phone closes the screen with RESULT_OK.
 */
class PhoneBindCallback extends EmptyTaskCallback {

	final PhoneBindFragment fragment;

	PhoneBindCallback(PhoneBindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.showLoadingDefault();
	}

	@Override
	public void onSuccess(Object result) {
		Activity activity = fragment.getActivity();
		// If the fragment is already detached, a success is dropped without any toast.
		if (activity != null) {
			Toast.makeText(activity, R.string.label_account_bound, Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public void onError(Exception e) {
		fragment.handleError(e);
	}

	@Override
	public void onFinish() {
		fragment.hideLoading();
	}
}
