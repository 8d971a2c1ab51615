/*
 * Completion listener for a pull-to-refresh reload: when the page load finishes, it stops the
 * refresh spinner of the listener's fragment.
 */
package com.pelmetor.udacet.ui.comment;

import com.pelmetor.udacet.component.storage.PageLoadListener;

class RefreshDoneCallback implements PageLoadListener {
    final TopicRefreshListener listener;

    RefreshDoneCallback(TopicRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        listener.fragment.refreshLayout.setRefreshing(false);
    }
}
