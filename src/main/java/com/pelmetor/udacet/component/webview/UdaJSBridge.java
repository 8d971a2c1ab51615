/*
 * Receives named commands from JavaScript running in a web view and carries them out natively on
 * the held activity. execute moves to the UI thread, parses the JSON argument for the commands
 * that take one, and dispatches by name to a protected handler that subclasses can override. Every
 * handler works through the activity given to setActivity, so it must be set before scripts call
 * execute.
 */
package com.pelmetor.udacet.component.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.activity.payment.ProductListActivity;

import org.json.JSONObject;

public class UdaJSBridge {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	protected Activity getActivity() {
		return activity;
	}

	/**
	 * Called on the web view's bridge thread; the call runs on the UI thread, where the toasts,
	 * dialogs and screens that it opens belong.
	 */
	@JavascriptInterface
	public void execute(final String functionName, final String json) {
		// If setActivity was never called, this throws a NullPointerException on the bridge
		// thread, before any command runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if ("share".equals(functionName)) {
						share(new JSONObject(json));
					} else if ("update_ucoin".equals(functionName)) {
						// accepted, no native action
					} else if ("close".equals(functionName)) {
						close();
					} else if ("gotoNativePage".equals(functionName)) {
						gotoNativePage(new JSONObject(json));
					} else if ("showToast".equals(functionName)) {
						showToast(new JSONObject(json));
					} else if ("showProgressDialog".equals(functionName)) {
						showProgressDialog(new JSONObject(json));
					} else if ("hideProgressDialog".equals(functionName)) {
						hideProgressDialog();
					} else {
						// Unknown command names end up here, so the page sees the same toast as
						// for any other failure.
						throw new NoSuchMethodException("该版本不支持此方法，请升级优答到最新版本");
					}
				} catch (Exception e) {
					// Catches malformed JSON as well as unknown names and shows the exception's
					// localized message as a short toast.
					Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void share(JSONObject shareData) {
		if (shareData != null) {
			ShareDialog.showDialog(getActivity(), new ShareDataProvider(this, shareData), ShareDialog.createListener());
		}
	}

	protected void close() {
		getActivity().finish();
	}

	protected void gotoNativePage(JSONObject action) {
		// optInt returns 0 when page_id is missing or not numeric, which matches no case, so
		// nothing opens.
		int pageId = action.optInt("page_id");
		switch (pageId) {
			case 4:
				openProductList();
				break;
		}
	}

	protected void showToast(JSONObject action) {
		Toast.makeText(getActivity(), action.optString("message"), Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDialog(JSONObject action) {
		Activity activity = getActivity();
		// On activities that are not a BaseActivity, the request is silently ignored.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoading(action.optString("message"));
		}
	}

	protected void hideProgressDialog() {
		Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideLoading();
		}
	}

	protected void openProductList() {
		Intent intent = new Intent(activity, ProductListActivity.class);
		activity.startActivity(intent);
	}

}
