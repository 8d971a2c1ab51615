/*
 * Swipe-refresh handler: reloads the fragment's adapter from its first page, passing a
 * RefreshDoneCallback that stops the spinner when loading finishes. It does nothing before the
 * adapter exists.
 */
package com.pelmetor.udacet.ui.comment;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TopicFragment fragment;

    TopicRefreshListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.adapter != null) {
            fragment.adapter.load(new RefreshDoneCallback(this));
        }
    }
}
