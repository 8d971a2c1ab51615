/*
 * Forwards page title and load-progress updates from the WebView to the fragment's current
 * listener, on top of the native alert and confirm dialogs it inherits.
 */
package com.pelmetor.udacet.component.webview;

import android.webkit.WebView;

class FragmentChromeClient extends JsDialogChromeClient {

    final WebViewFragment fragment;

    FragmentChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The listener is read on every call, so updates stop once the fragment clears it in
        // onDestroy.
        if (fragment.listener != null) {
            fragment.listener.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (fragment.listener != null) {
            fragment.listener.onProgressChanged(view, newProgress);
        }
    }

}
