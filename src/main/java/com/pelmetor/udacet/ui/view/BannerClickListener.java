/*
 * Click handler bound to one banner page; a tap passes that page's Banner item back to the owning
 * BannerView to open.
 */
package com.pelmetor.udacet.ui.view;

import android.view.View;

import com.pelmetor.udacet.model.Banner;

class BannerClickListener implements View.OnClickListener {

    final BannerPagerAdapter adapter;
    final Banner item;

    BannerClickListener(BannerPagerAdapter pagerAdapter, Banner item) {
        this.adapter = pagerAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.banner.openItem(item);
    }
}
