/*
 * Shows a short load-failure toast whenever the WebView reports an error, then stops the load and
 * swaps in a blank page, ignoring any exception from either step.
 */
package com.pelmetor.udacet.component.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelmetor.udacet.R;

public class ErrorWebViewClient extends WebViewClient {

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(view.getContext(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
		try {
			view.stopLoading();
		} catch (Exception e) {
			// ignore
		}

		try {
			view.loadUrl("about:blank");
		} catch (Exception e) {
			// ignore
		}
	}

}
