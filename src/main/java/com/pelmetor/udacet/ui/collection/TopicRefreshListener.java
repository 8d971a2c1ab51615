/*
 * On a swipe refresh in the message center, reloads the mail header through a tracked
 * LoadMailHeaderTask and reloads the notice list; only the list load's completion turns the
 * spinner off.
 */
package com.pelmetor.udacet.ui.collection;

import android.support.v4.widget.SwipeRefreshLayout;

import com.pelmetor.udacet.component.async.BackgroundTask;

import java.util.concurrent.Future;

class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MsgCenterFragment owner;
    final SwipeRefreshLayout refreshLayout;
    TopicRefreshListener(MsgCenterFragment owner, SwipeRefreshLayout refreshLayout) {
        this.owner = owner;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        BackgroundTask task = new LoadMailHeaderTask(owner);
        Future loadAccountFuture = task.executeOn(owner.getApp().getCachedImageExecutor());
        // The header load is tracked by the fragment, while the list load reports through its
        // callback.
        owner.trackTask(loadAccountFuture);
        owner.adapter.load(new TopicRefreshDoneCallback(this));
    }
}
