/*
 * Decides, for each link the page follows, whether the WebView loads it in place, reloads it with
 * the user's authorization header, or hands it to another app. It also reports page start and
 * finish to the fragment's listener and flushes cookies on older devices. Page start sends
 * progress 0, which the listener shows before the chrome client's progress updates arrive. Errors
 * fall through to the inherited blank-page handling.
 */
package com.pelmetor.udacet.component.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.pelmetor.udacet.component.DeviceInfo;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

class FragmentWebViewClient extends ErrorWebViewClient {

    final WebViewFragment fragment;

    FragmentWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (fragment.listener != null) {
            fragment.listener.onProgressChanged(view, 0);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Before Lollipop, cookies set by the page are written to storage through the sync manager
        // that the fragment creates in configureWebView.
        if (!DeviceInfo.isLollipopOrLater()) {
            CookieSyncManager.getInstance().sync();
        }
        if (fragment.listener != null) {
            fragment.listener.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starts true because returning true stops the WebView from loading the URL itself. That
        // covers the token case, which loads the URL here with headers, and the external-app case.
        boolean handled = true;
        Uri uri = Uri.parse(url);

        // The authorization header is attached only when the path matches and isTrustedHost
        // accepts the host.
        if ("/token_authorize".equals(uri.getPath()) && UrlUtils.isTrustedHost(uri)) {
            // reload the page with the user's authorization header
            try {
                AccessToken at = fragment.getApp().getAuthService().getToken();
                final Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", at.getAuthorization());
                view.loadUrl(url, headers);
            } catch (AuthException e) {
                // On failure no page is loaded, and the fragment handles the error.
                fragment.handleError(e);
            }
        } else {
            if (UrlUtils.isTrustedHost(uri)) {
                // The default returns false, so the WebView loads trusted pages in place.
                handled = super.shouldOverrideUrlLoading(view, url);
            } else {
                // other hosts are opened outside the app
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The link is still reported as handled when no app can open it, so the WebView
                // stays on the current page.
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app can open this link
                }
            }
        }

        return handled;
    }

}
