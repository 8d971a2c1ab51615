/*
 * Handles pull-to-refresh by reloading the comment adapter with a callback that stops the spinner;
 * when there is no adapter yet, the spinner is stopped at once.
 */
package com.pelmetor.udacet.ui.comment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommentFragment owner;

    RefreshListener(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (owner.adapter == null) {
            owner.refreshLayout.setRefreshing(false);
        } else {
            owner.adapter.load(new RefreshCallback(this));
        }
    }
}
