/*
 * Receives a page's events from the fragment's clients: title changes, load progress (0 at page
 * start, up to 100) and page finish.
 */
package com.pelmetor.udacet.component.webview;

import android.webkit.WebView;

public interface WebViewCallback {

    void onReceivedTitle(WebView view, String title);

    void onProgressChanged(WebView view, int newProgress);

    void onPageFinished(WebView view, String url);

}
