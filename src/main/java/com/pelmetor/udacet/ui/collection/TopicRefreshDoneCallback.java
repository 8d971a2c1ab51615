/*
 * Completion callback for a notice-list refresh: when the page load finishes, it stops the spinner
 * on the swipe layout held by its TopicRefreshListener.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.storage.PageLoadListener;

class TopicRefreshDoneCallback implements PageLoadListener {
    final TopicRefreshListener refreshListener;
    TopicRefreshDoneCallback (TopicRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onFinished() {
        refreshListener.refreshLayout.setRefreshing(false);
    }
}
