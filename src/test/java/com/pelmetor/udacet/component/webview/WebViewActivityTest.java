package com.pelmetor.udacet.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelmetor.udacet.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app page loads the URL it is given and its script's calls to UdaNative reach the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsPageAndBridgeCallClosesIt() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The URL is read from the app's config under "url.ucoin.exchange", so the test follows
        // whatever that key holds.
        String url = app.getConfig("url.ucoin.exchange");
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewFragment.ARG_URL_TO_LOAD, url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the fragment's root view. A layout that moves
        // it breaks this cast.
        WebView webView = (WebView) ((android.view.ViewGroup) activity.getWebViewFragment().getView()).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The bridge is the object the page script sees as "UdaNative". execute takes an action
        // name and a JSON argument string.
        UdaJSBridge bridge = (UdaJSBridge) shadowOf(webView).getJavascriptInterface("UdaNative");
        // "close" with empty arguments must finish the hosting activity.
        bridge.execute("close", "{}");
        assertTrue(activity.isFinishing());
    }
}
