/*
 * Hosts a WebViewFragment under a title bar with a close button and a progress bar. The activity
 * acts as the fragment's WebViewCallback, so page titles and load progress update the bar. The
 * start URL comes from the intent extra and is handed to the fragment only on a fresh start. The
 * back key walks the web history first and falls back to the default handling. Subclasses can swap
 * the layout and bind more views in onInit.
 */
package com.pelmetor.udacet.component.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.BaseActivity;

public class WebViewActivity extends BaseActivity implements android.view.View.OnClickListener, WebViewCallback {

    private TextView titleView;
    private ProgressBar progressBar;
    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableListening();
        setContentView(getLayoutId());
        findViewById(R.id.left).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The fragment is declared in the layout, so it exists once setContentView returns. The
        // listener is set before the fragment starts loading in onActivityCreated.
        WebViewFragment fragment = getWebViewFragment();
        fragment.setListener(this);
        url = getIntent().getStringExtra(WebViewFragment.ARG_URL_TO_LOAD);
        // On recreation the fragment restores its own saved URL, which can be a later page than
        // the intent's. Pushing the intent URL again would undo that.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            fragment.setUrl(intent.getStringExtra(WebViewFragment.ARG_URL_TO_LOAD));
        }
        onInit(savedInstanceState);
    }

    /**
     * A replacement layout must still contain left, title, progress and webview_fragment, because
     * onCreate and getWebViewFragment look them up.
     */
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Runs after the views are set up; subclasses bind their own views here.
     */
    protected void onInit(Bundle savedInstanceState) {
    }

    /**
     * A hook for subclasses that load a page of their own; the intent's url is loaded in onCreate.
     */
    protected void loadPage() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back opens the previous web page while one exists. In every other case, and for any
        // other key, the default handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            WebViewFragment fragment = getWebViewFragment();
            if (fragment != null && fragment.canGoBack()) {
                fragment.goBack();
                handled = true;
            }
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // An empty or null title leaves the current text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 or more the bar is hidden. Smaller values are raised to at least 5 so a starting
        // page still shows a sliver: the 0 sent on page start becomes 5, while 42 stays 42.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            newProgress = newProgress < 5 ? 5 : newProgress;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Nothing happens when a page finishes; subclasses can override this.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
    }

    protected WebViewFragment getWebViewFragment() {
        return (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ends the page's own process once the page is closed; a rotation recreates it instead
        if (isFinishing()) {
            System.exit(0);
        }
    }

}
