/*
 * Runs the login screen: phone-and-password login, QQ, Weixin and Weibo sign-in, plus links to
 * registration and password recovery. Each login route ends in an AsyncApi call whose Future is
 * held in loginTask and which reports back through onSuccess or onError. The SDK callbacks
 * (QqLoginListener, WeixinAuthHandler, WeiboAuthCallback) reach that API through the handle
 * methods here. An optional intent, passed as a URI string in the arguments and kept across
 * recreation, is started after a login or registration instead of MainActivity, and the activity
 * then finishes with RESULT_OK.
 */
package com.pelmetor.udacet.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.UserInfoCallback;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.ui.activity.FindPasswordActivity;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.RegisterActivity;
import com.pelmetor.udacet.wxapi.WXEntryActivity;

import java.net.URISyntaxException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener,
		UserInfoCallback {

	/**
	 * Kept so onActivityResult can hand the Weibo SSO result back to the handler; it stays null
	 * until loginWithWeibo runs.
	 */
	private SsoHandler ssoHandler = null;
	/**
	 * The one outstanding login request; password login waits for it to finish, while the
	 * third-party paths cancel and replace it.
	 */
	private Future loginTask;

	/**
	 * Where to go after a successful login or registration; null means MainActivity.
	 */
	private Intent pendingIntent;

	/**
	 * A null or empty URI stores no arguments, so onCreate leaves pendingIntent null.
	 */
	public static LoginFragment newInstance(String pendingIntentUri) {
		LoginFragment f = new LoginFragment();
		if (!TextUtils.isEmpty(pendingIntentUri)) {
			Bundle b = new Bundle();
			b.putString("pending_intent", pendingIntentUri);
			f.setArguments(b);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pendingIntentUri = null;
		// On recreation only the saved state is read, since onSaveInstanceState writes the intent
		// back there in the same URI form.
		if (savedInstanceState == null) {
			Bundle b = getArguments();
			if (b != null) {
				pendingIntentUri = b.getString("pending_intent");
			}
		} else {
			pendingIntentUri = savedInstanceState.getString("pending_intent");
		}
		if (!TextUtils.isEmpty(pendingIntentUri)) {
			// A malformed URI is dropped, which leaves pendingIntent null and sends a later
			// success to MainActivity.
			try {
				pendingIntent = Intent.parseUri(pendingIntentUri,
						Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException e) {// ignored
			}
		}

		getApp().getCourseHolder().trackLogin(getActivity(), getApp().getCurrentUser());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pendingIntent != null) {
			outState.putString("pending_intent",
					pendingIntent.toUri(Intent.URI_INTENT_SCHEME));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_account, container,
				false);
		layout.findViewById(R.id.login).setOnClickListener(this);
		layout.findViewById(R.id.register).setOnClickListener(this);
		layout.findViewById(R.id.forgot_password).setOnClickListener(this);
		layout.findViewById(R.id.back).setOnClickListener(this);
		layout.findViewById(R.id.qq_login).setOnClickListener(this);
		layout.findViewById(R.id.weixin_login).setOnClickListener(this);
		layout.findViewById(R.id.weibo_login).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pendingIntent = null;
		// The task is handed to AppUtils.cancelFuture and then cleared, so nothing later checks a
		// future from a destroyed fragment.
		AppUtils.cancelFuture(loginTask, true);
		loginTask = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.login:
			loginWithPassword();
			break;
		case R.id.register:
			// Request code 146 is matched in onActivityResult to detect a completed registration.
			startActivityForResult(
					new Intent(getActivity(), RegisterActivity.class),
					146);
			break;
		case R.id.forgot_password:
			startActivity(new Intent(getActivity(), FindPasswordActivity.class));
			break;
		case R.id.qq_login:
			loginWithQq();
			break;
		case R.id.weixin_login:
			loginWithWeixin();
			break;
		case R.id.weibo_login:
			loginWithWeibo();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before the registration check because the Weibo SSO flow also returns through
		// this activity result.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// A successful registration navigates exactly as onSuccess does.
		if ((requestCode == 146)
				&& (resultCode == Activity.RESULT_OK)) {
			// register success
			if (pendingIntent != null) {
				startActivity(pendingIntent);
			} else {
				startActivity(new Intent(getActivity(), MainActivity.class));
			}
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}

	}

	@Override
	public String getPageName() {
		return "LoginFragment";
	}

	@Override
	public void showError(Exception e) {
		// Only AuthException gets this fixed message; any other error goes to the base class.
		if (e instanceof AuthException) {
			Toast.makeText(getActivity(),
					"\u7528\u6237\u540d\u5bc6\u7801\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT)
					.show();
		} else {
			super.showError(e);
		}
	}

	private void loginWithPassword() {
		EditText etTelphone = (EditText) getView().findViewById(
				R.id.account_user_name);
		// Both fields are trimmed, so surrounding spaces neither count toward the length check nor
		// reach the server.
		String telphone = etTelphone.getText().toString().trim();
		EditText et = (EditText) getView().findViewById(R.id.account_password);
		String password = et.getText().toString().trim();

		// Checks run in order and stop at the first failure: empty phone, then an 11-digit number
		// starting with 1 (13812345678 passes, 2381234567 fails), then empty password, then length
		// 6 to 15, so a 5-character password gets the length tip.
		if (TextUtils.isEmpty(telphone)) {
			Toast.makeText(getActivity(), R.string.user_profile_phone_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// check telephone format
		if (!telphone.matches("^1\\d{10}$")) {
			Toast.makeText(getActivity(), R.string.user_profile_phone_pattern,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), R.string.user_profile_pwd_empty,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (password.length() < 6
				|| password.length() > 15) {
			// The bounds 6 and 15 are formatted into the message so it matches the check above.
			String tip = getResources().getString(
					R.string.user_profile_pwd_length, 6, 15);
			Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
			return;
		}

		InputMethodManager manager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the loading indicator appears.
		manager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		// Repeated taps while a request is still running are ignored instead of starting a second
		// login.
		if (loginTask == null || loginTask.isDone()) {
			showLoading();
			loginTask = getApp().getAsyncApi().loginWithPassword(telphone, password, this);
		}
	}

	protected void loginWithWeixin() {
		if (!BaseApplication.getInstance().getWeixinApi().isWXAppSupportAPI()) {
			Toast.makeText(getActivity(),
					"\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u4e0b\u8f7d\u5e76\u5b89\u88c5\u6700\u65b0\u7248\u672c\u7684\u5fae\u4fe1",
					Toast.LENGTH_SHORT).show();
		} else {
			// The scope and state values are fixed and sent with the request; the response arrives
			// through WXEntryActivity.
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "get_weixin_token";
			// Registered before sendReq so the handler is in place when the response comes back.
			WXEntryActivity.setEventHandler(new WeixinAuthHandler(this));
			getApp().getWeixinApi().sendReq(req);
		}
	}

	protected void handleWeixinCode(String code) {
		try {
			// Unlike password login, a newer third-party result cancels any running request and
			// replaces it.
			if (loginTask != null && !loginTask.isDone()) {
				loginTask.cancel(true);
				loginTask = null;
			}
			showLoading();
			loginTask = getApp().getAsyncApi().loginWithCode(code, this);
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"\u5fae\u4fe1\u767b\u5f55\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void loginWithQq() {
		getApp().getTencent().login(getActivity(), "all", new QqLoginListener(this));
	}

	protected void handleQqLogin(JSONObject value) {
		try {
			// Building the token from the QQ response can throw JSONException, which shows a
			// failure toast instead of starting a login.
			OpenIdToken token = new OpenIdToken(value);
			// Stamps the token with the current time in milliseconds before it is sent.
			token.setKeyCreateTime(System.currentTimeMillis());
			if (loginTask != null && !loginTask.isDone()) {
				loginTask.cancel(true);
				loginTask = null;
			}
			showLoading();
			loginTask = getApp().getAsyncApi().loginWithCredentials(token, this);
		} catch (JSONException e) {
			Toast.makeText(getActivity(), "QQ\u767b\u5f55\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void handleWeiboToken(Oauth2AccessToken token) {
		try {
			if (loginTask != null && !loginTask.isDone()) {
				loginTask.cancel(true);
				loginTask = null;
			}
			showLoading();
			loginTask = getApp().getAsyncApi().loginWithToken(token, this);
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"\u5fae\u535a\u767b\u5f55\u5931\u8d25", Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected void loginWithWeibo() {
		String appKey = getApp().getConfig("id.openapi.weibo.appKey");
		String redirectUrl = getApp().getConfig("url.openapi.weibo.callback.auth");
		AuthInfo authInfo = new AuthInfo(getActivity(), appKey, redirectUrl, "");
		ssoHandler = new SsoHandler(getActivity(), authInfo);
		ssoHandler.authorize(new WeiboAuthCallback(this));
	}

	@Override
	public void onSuccess(UserInfo info) {
		// Reached by every login route, since each passes this fragment as the callback.
		hideLoading();
		getApp().getCourseHolder().trackLoginSuccess(getActivity());
		if (pendingIntent != null) {
			startActivity(pendingIntent);
		} else {
			startActivity(new Intent(getActivity(), MainActivity.class));
		}
		// Sets RESULT_OK for whichever activity started this one, then finishes.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void onError(Exception e) {
		hideLoading();
		// Goes through showError so a wrong username or password gets its own message.
		showError(e);
	}

}
