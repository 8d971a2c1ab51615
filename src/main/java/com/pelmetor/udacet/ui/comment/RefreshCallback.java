/*
 * Page-load listener for a pull-to-refresh that stops the spinner of the fragment behind its
 * RefreshListener once loading finishes.
 */
package com.pelmetor.udacet.ui.comment;

import com.pelmetor.udacet.component.storage.PageLoadListener;

class RefreshCallback implements PageLoadListener {
    final RefreshListener owner;

    RefreshCallback(RefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        owner.owner.refreshLayout.setRefreshing(false);
    }
}
