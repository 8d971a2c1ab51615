/*
 * Completion callback for a mail-list refresh: once the page load finishes, it stops the spinner
 * on the layout held by its MsgRefreshListener.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.storage.PageLoadListener;

class MsgRefreshDoneCallback implements PageLoadListener {
    final MsgRefreshListener refreshListener;
    MsgRefreshDoneCallback(MsgRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onFinished() {
        refreshListener.refreshLayout.setRefreshing(false);
    }
}
