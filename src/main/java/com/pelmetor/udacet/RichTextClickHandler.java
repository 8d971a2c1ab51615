/*
 * Gives the rich-text component the application's image loader, display options, application
 * context and resource root url, and handles a url passed to displayImage. A url that
 * UrlUtils.isTrustedUrl accepts opens in the app's WebViewActivity. Any other url first raises a
 * confirmation dialog, and its OK button, through OpenLinkListener, hands the url to openInBrowser
 * for an external app.
 */
package com.pelmetor.udacet;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetor.richtext.RichTextConfig;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.util.UrlUtils;

public class RichTextClickHandler implements RichTextConfig {

    @Override
    public ImageLoader getImageLoader() {
        return BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public DisplayImageOptions getDisplayImageOptions() {
        return BaseApplication.getInstance().getDisplayImageOptions();
    }

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    @Override
    public String getBaseUrl() {
        // Reads the config key url.resource.root, so the value comes from whatever the config
        // loader stored under that key.
        return BaseApplication.getInstance().getConfig("url.resource.root");
    }

    @Override
    public void displayImage(String url, View view) {
        // TextUtils.isEmpty also covers null, so a null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            // The view's context is used because a dialog needs an activity window, which the
            // application context returned by getContext lacks.
            Context context = view.getContext();
            if (UrlUtils.isTrustedUrl(url)) {
                openInWebView(context, url);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                AlertDialog dialog = builder.setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.open_external_link)
                        .setPositiveButton(android.R.string.ok, new OpenLinkListener(this, context, url))
                        .setNegativeButton(android.R.string.cancel, null).create();
                dialog.show();
            }
        }
    }

    protected void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Tags the intent with this app's package so the browser can reuse one window for links
        // from this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app can open this link
        }
    }

    protected void openInWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity must read the url under this same extra key.
        intent.putExtra("url_to_load", url);
        context.startActivity(intent);
    }

}
