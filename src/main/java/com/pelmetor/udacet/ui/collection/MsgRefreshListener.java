/*
 * Swipe-refresh handler for the mail detail screen: it reloads the fragment's adapter and passes a
 * callback that turns the refresh spinner off when loading finishes.
 */
package com.pelmetor.udacet.ui.collection;

import android.support.v4.widget.SwipeRefreshLayout;

class MsgRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MsgDetailFragment owner;
    final SwipeRefreshLayout refreshLayout;
    MsgRefreshListener(MsgDetailFragment owner, SwipeRefreshLayout refreshLayout) {
        this.owner = owner;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        owner.adapter.load(new MsgRefreshDoneCallback(this));
    }
}
