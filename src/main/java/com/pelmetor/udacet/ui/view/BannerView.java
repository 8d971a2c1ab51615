/*
 * Builds a banner strip: a pager of images with a close button, filled only after the first
 * layout. createView inflates once and registers a global layout listener. The first layout starts
 * BannerLoadTask, and its result reaches showItems, which installs a fresh BannerPagerAdapter. The
 * close button stays hidden until BannerImageAware sizes the pager from the first image. A tap on
 * a page calls openItem.
 */
package com.pelmetor.udacet.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pelmetor.udacet.App;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.model.Banner;
import com.pelmetor.udacet.util.ViewUtils;

import java.util.List;
import java.util.concurrent.Future;

public class BannerView implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    View rootView;

    HackyViewPager viewPager;

    List items;

    private Future loadFuture;

    /**
     * Pager height in pixels taken from the first banner image; -1 means not yet measured, and the
     * adapter and image target both test for a negative value.
     */
    int imageHeight = -1;

    Context context;

    View closeButton;

    private BannerClickCallback listener;

    public BannerView(Context context, BannerClickCallback callback) {
        this.context = context;
        this.listener = callback;
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public void setListener(BannerClickCallback listener) {
        this.listener = listener;
    }

    /**
     * Cancels the fetch only while it is unfinished; passing true allows the running thread to be
     * interrupted.
     */
    public void cancelLoad() {
        if (loadFuture != null && !loadFuture.isDone()) {
            loadFuture.cancel(true);
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Later calls return the view built first and ignore the new inflater and container.
        if (rootView == null) {
            View rootView = inflater.inflate(R.layout.banner, container, attachToRoot);
            this.rootView = rootView;
            this.viewPager = (HackyViewPager) rootView.findViewById(R.id.content);
            View close = rootView.findViewById(R.id.close_button);
            close.setOnClickListener(this);
            close.setVisibility(View.GONE);
            closeButton = close;
            // Loading waits for a layout pass, so the root has a real width when the image height
            // is computed from it.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        return this.rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                rootView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onClose(rootView);
                }
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so the banners are fetched once, not on every later layout
        // pass.
        ViewUtils.removeOnGlobalLayoutListener(rootView, this);
        //load banner
        //show on finish
        BannerLoadTask task = new BannerLoadTask(this);
        loadFuture = task.submit(App.getInstance().getCachedImageExecutor());
    }

    void showItems(List items) {
        this.items = items;
        viewPager.setAdapter(new BannerPagerAdapter(this));
    }

    void openItem(Banner item) {
        int openType = item.getOpenType();
        Intent intent = null;
        String url = item.getUrl();
        if (url != null) {
            // Open type 1 shows the URL in the in-app web view, and type 2 sends an ACTION_VIEW
            // intent; any other type, or a null URL, does nothing.
            if (openType == 1) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url_to_load", url);
            } else if (openType == 2) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
            if (intent != null) {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app can open this link
                }
            }
        }
    }
}
