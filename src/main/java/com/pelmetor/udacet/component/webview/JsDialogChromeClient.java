/*
 * Replaces the WebView's JavaScript alert and confirm prompts with native dialogs that carry the
 * platform alert title. Each button is wired to a listener that completes the page's pending
 * result.
 */
package com.pelmetor.udacet.component.webview;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsDialogChromeClient extends WebChromeClient {

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Both dialogs are not cancelable, so pressing back or tapping outside cannot leave result
		// unanswered.
		new AlertDialog.Builder(view.getContext())
				.setTitle(android.R.string.dialog_alert_title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
				.setCancelable(false)
				.create()
				.show();
		// Returning true tells the WebView this client owns the dialog; the script waits until a
		// button listener answers result.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(view.getContext())
				.setTitle(android.R.string.dialog_alert_title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result))
				.setCancelable(false)
				.create()
				.show();
		return true;
	}

}
