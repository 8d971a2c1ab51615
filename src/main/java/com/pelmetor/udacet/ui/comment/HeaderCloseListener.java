/*
 * Banner close callback for TopicFragment: removes the banner's view from the list headers and
 * cancels the banner's loading, reaching the fragment's package-visible fields directly.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.ui.view.BannerClickCallback;

class HeaderCloseListener implements BannerClickCallback {
    final TopicFragment fragment;

    HeaderCloseListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose(View view) {
        fragment.listView.removeHeaderView(view);
        fragment.headerView.cancelLoad();
    }
}
