/*
 * Owns one JavaScript-enabled WebView, which it creates in onCreateView, loads once the activity
 * exists and tears down in onDestroy. The URL comes from arguments or setUrl on a first start and
 * from saved state afterwards. Saved state holds the page currently shown rather than the initial
 * one. Configuration exposes the app's JS bridge to page scripts as UdaNative and installs page
 * and chrome clients that report to listener. It also sets up cookies, with extra sync steps on
 * devices before Lollipop.
 */
package com.pelmetor.udacet.component.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelmetor.udacet.component.DeviceInfo;
import com.pelmetor.udacet.ui.login.BaseFragment;

public class WebViewFragment extends BaseFragment {

	/**
	 * The same key names the argument or intent extra and the saved-state entry.
	 */
	public static final String ARG_URL_TO_LOAD = "url_to_load";

	private WebView webView;
	private String url;
	/**
	 * Package-private so the web and chrome clients can read it; while it is null their events are
	 * dropped.
	 */
	WebViewCallback listener;

	@Override
	public String getFragmentName() {
		return "WebViewFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupFragment();

		// Arguments are read only on a first creation; setUrl can still replace the value before
		// onActivityCreated loads it.
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				url = bundle.getString(ARG_URL_TO_LOAD);
			}
		} else {
			url = savedInstanceState.getString(ARG_URL_TO_LOAD);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Recreation reopens the page the user was on; before the view exists, the stored url is
		// kept.
		if (webView != null) {
			outState.putString(ARG_URL_TO_LOAD, webView.getUrl());
		} else {
			outState.putString(ARG_URL_TO_LOAD, url);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		configureWebView(webView);
		return webView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until here, after the view exists; a null or empty url leaves the view
		// blank.
		loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		if (!DeviceInfo.isLollipopOrLater()) {
			// Before Lollipop, cookie syncing runs only while the fragment is resumed and is
			// paired with stopSync in onPause.
			CookieSyncManager.getInstance().startSync();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		if (!DeviceInfo.isLollipopOrLater()) {
			CookieSyncManager.getInstance().stopSync();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is cleared first so the clients stop calling into the activity while the
		// view is torn down.
		this.setListener(null);
		if (webView != null) {
			webView.stopLoading();
			if (!DeviceInfo.isJellyBeanMr2OrLater()) {
				webView.clearView();
			}

			webView.removeAllViews();
			webView.clearHistory();
			if (!DeviceInfo.isKitKatOrLater()) {
				webView.freeMemory();
			}
			webView.destroy();
			// With the view gone, canGoBack, goBack, loadUrl and onSaveInstanceState take their
			// no-view paths.
			webView = null;
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void loadUrl(String url) {
		// setUrl only stores a URL; this loads one, and it does nothing before the view exists or
		// for a null or empty URL.
		if (webView != null && !TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	public boolean canGoBack() {
		return webView == null ? false : webView.canGoBack();
	}

	public void goBack() {
		if (webView != null) {
			webView.goBack();
		}
	}

	public void setListener(WebViewCallback listener) {
		this.listener = listener;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void configureWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		UdaJSBridge jsBridge = getApp().createJSBridge();
		// The bridge receives the hosting activity before page scripts can reach it through the
		// UdaNative name.
		jsBridge.setActivity(getActivity());
		webView.addJavascriptInterface(jsBridge, "UdaNative");
		webView.setWebViewClient(new FragmentWebViewClient(this));
		webView.setWebChromeClient(new FragmentChromeClient(this));
		// Runs in onCreateView, so the sync manager exists before onResume, onPause and the page
		// client use it.
		if (!DeviceInfo.isLollipopOrLater()) {
			CookieSyncManager.createInstance(getActivity());
		}
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		if (!DeviceInfo.isLollipopOrLater()) {
			cm.removeExpiredCookie();
		}
	}

}
