/*
 * Base for pager pages whose content arrives asynchronously. createView builds a full-size frame
 * that may hold a placeholder, onViewAttached asks the page loader for data under getLoadKey, and
 * onPageLoaded replaces the frame's children with the built content and forwards the result to the
 * parent node. The page counts as shown only once data has loaded, and onDestroy cancels any
 * pending load and clears the cached state.
 */
package com.pelmetor.udacet.component.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public abstract class AsyncPageBase extends PageNode implements
        PageResultListener {
    private LayoutInflater inflater;
    private boolean loaded;
    private Object data;
    /**
     * Handle of the current load request, cancelled before a new one starts and again on destroy.
     */
    private Future loadTask;

    @Override
    protected void onViewAttached(View v) {
        super.onViewAttached(v);
        // An earlier load is cancelled first, so loadTask only ever tracks the latest request for
        // this page.
        AppUtils.cancelFuture(loadTask, true);
        loadTask = getCallback().load(getLoadKey(), this);
    }

    protected abstract String getLoadKey();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent,
            int position) {
        // Kept because onPageLoaded needs an inflater later to build the real content.
        this.inflater = inflater;
        final FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final View content = inflateContent(inflater, frame);
        if (null != content) {
            frame.addView(content);
        }
        return frame;
    }

    protected View inflateContent(LayoutInflater inflater, ViewGroup frame) {
        return null;
    }

    @Override
    public void onPageLoaded(Object content, String path, int approxCount) {
        data = content;
        loaded = true;
        // getView is the frame made in createView, so the cast holds; the placeholder is dropped
        // and the built content takes its place.
        final ViewGroup parent = (ViewGroup) getView();
        final View view = buildContent(inflater, parent, content);
        parent.removeAllViews();
        parent.addView(view);
        final PageNode parentNode = getParent();
        if (null != parentNode) {
            parentNode.onResult(content, path, approxCount);
        }
        // Called after loaded became true, which can turn isShown from false to true and fire the
        // visibility callbacks.
        refreshVisibility();
    }

    protected abstract View buildContent(LayoutInflater inflater,
            ViewGroup parent, Object content);

    @Override
    protected void onDestroy() {
        AppUtils.cancelFuture(loadTask, true);
        loadTask = null;
        data = null;
        loaded = false;
        inflater = null;
        super.onDestroy();
    }

    @Override
    public boolean isShown() {
        // Before data arrives the page never counts as shown, so show callbacks wait for the load.
        return loaded && super.isShown();
    }

    public Object getData() {
        return data;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public abstract PageLoader getCallback();
}
