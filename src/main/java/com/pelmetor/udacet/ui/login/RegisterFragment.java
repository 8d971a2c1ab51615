/*
 * Checks the form and then either asks for an SMS code or registers the account. Both requests run
 * in the background and report back on the UI thread. Registration goes through registerCallback,
 * which subclasses can reuse for their own submit.
 */
package com.pelmetor.udacet.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.TaskCallback;
import com.pelmetor.udacet.task.UserInfoResultListener;

/**
 * Registration with phone, SMS code and password; subclasses change the code request and the
 * submit action. A finished registration closes the screen with RESULT_OK.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private EditText phoneView;
	private EditText codeView;
	private EditText passwordView;

	public static RegisterFragment newInstance() {
		return new RegisterFragment();
	}

	@Override
	public String getPageName() {
		return "RegisterFragment";
	}

	/**
	 * Subclasses can supply a different layout, but it needs the same view ids.
	 */
	protected int getLayoutId() {
		return R.layout.ucenter_register;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(getLayoutId(), container, false);
		phoneView = (EditText) layout.findViewById(R.id.phone_number);
		codeView = (EditText) layout.findViewById(R.id.verification_code);
		passwordView = (EditText) layout.findViewById(R.id.account_password);
		layout.findViewById(R.id.verify).setOnClickListener(this);
		layout.findViewById(R.id.submit).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// The phone number is checked before either button acts, so an empty number blocks both
		// the code request and the submit.
		String phone = phoneView.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(getActivity(), R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
			return;
		}
		if (v.getId() == R.id.verify) {
			sendCode(phone);
			return;
		}
		String code = codeView.getText().toString().trim();
		// The password is not trimmed, so a password made only of spaces counts as given.
		String password = passwordView.getText().toString();
		// The code is checked before the password, and only the first missing field is reported.
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(getActivity(), R.string.input_verification_code, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
		} else {
			submit(phone, code, password);
		}
	}

	/**
	 * Runs on the application's task executor; success only shows a toast, and the form stays as
	 * it is.
	 */
	private void sendCode(final String phone) {
		new BackgroundTask<Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				requestVerifyCode(phone);
				return null;
			}

			@Override
			protected void onSuccess(Void result) {
				// The fragment may have been detached while the request ran.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.waiting_for_refresh_sms_verifycode, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onError(Exception e) {
				handleError(e);
			}
		}.executeOn(getApp().getTaskExecutor());
	}

	/**
	 * Subclasses override this to ask for a different kind of code; it runs on the background
	 * thread.
	 */
	protected void requestVerifyCode(String phone) throws NetworkException,
			ServerException {
		getApp().getMainApi().sendVerifyCode(phone);
	}

	/**
	 * onStart is called before the request and onFinish before the result, so the loading dialog
	 * is hidden before the screen finishes or shows the error.
	 */
	protected void submit(String phone, String vcode, String password) {
		registerCallback.onStart();
		getApp().getAsyncApi().registerAccount(phone, password, vcode, new UserInfoResultListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				registerCallback.onFinish();
				registerCallback.onSuccess(userInfo);
			}

			@Override
			public void onError(Exception e) {
				registerCallback.onFinish();
				registerCallback.onError(e);
			}
		});
	}

	/**
	 * Closes the screen with RESULT_OK once the account is made.
	 */
	protected final TaskCallback registerCallback = new TaskCallback() {
		@Override
		public void onStart() {
			showLoadingDefault();
		}

		@Override
		public void onSuccess(Object result) {
			// Without a host activity the success is dropped.
			if (getActivity() != null) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}

		@Override
		public void onError(Exception e) {
			handleError(e);
		}

		@Override
		public void onFinish() {
			hideLoading();
		}
	};
}
