/*
 * Root page tied to an Android context that supplies the PageLoader for its whole subtree. It
 * tracks a lifecycle state driven by the screen's onResume, onPause, onStop and onDestroy2 calls.
 * Its path is the empty string, so the paths of its children start with "/".
 */
package com.pelmetor.udacet.component.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ContextPage extends PageNode {
    private Context context;
    private PageLoader loader;
    // 0: created,
    // 1: set by onResume,
    // 2: set by onPause (the only state in which the page counts as shown),
    // 3: set by onStop,
    // 4: destroyed
    private int state = 0;

    public ContextPage(Context context) {
        this.context = context;
        // Root pages start visible, so whether they are shown depends only on the lifecycle state.
        setVisible(true);
    }

    public void setLoader(PageLoader loader) {
        this.loader = loader;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShown() {
        return state == 2 && super.isShown();
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public PageLoader getCallback() {
        return loader;
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            // The loader is cancelled before the context is released, so any load still pending is
            // stopped.
            loader.cancel();
            loader = null;
        }
        context = null;
        super.onDestroy();
    }

    public void onResume() {
        // Applies a path the parent stored for this position, if any, before the state moves to 1.
        applyPendingPath();
        state = 1;
    }

    public void onPause() {
        state = 2;
        refreshVisibility();
    }

    public void onStop() {
        state = 3;
        refreshVisibility();
    }

    public void onDestroy2() {
        // State 4 is set after destroy, which has already hidden the page through
        // setVisible(false).
        destroy();
        state = 4;
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent, getPosition());
    }
}
