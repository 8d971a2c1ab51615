package com.pelmetor.udacet.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pelmetor.udacet.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app page loads the URL it is given and its script's calls to UdaNative reach the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsPageAndBridgeCallClosesIt() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String url = app.getConfig("url.ucoin.exchange");
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewFragment.ARG_URL_TO_LOAD, url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) activity.getWebViewFragment().getView()).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        UdaJSBridge bridge = (UdaJSBridge) shadowOf(webView).getJavascriptInterface("UdaNative");
        // the page calls in on its own thread, and the toast is made on the UI thread
        Thread page = new Thread(() -> bridge.execute("showToast", "{\"message\":\"兑换成功\"}"));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        bridge.execute("close", "{}");
        assertTrue(activity.isFinishing());
    }
}
