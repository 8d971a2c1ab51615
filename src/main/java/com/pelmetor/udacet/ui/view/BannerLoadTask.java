/*
 * Fetches the banner list from the payment API as a background task and passes it to
 * BannerView.showItems. loadInBackground performs the fetch, and its return value is what onResult
 * casts back to a Banner list before applying it.
 */
package com.pelmetor.udacet.ui.view;

import com.pelmetor.udacet.App;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.model.Banner;

import java.util.List;

class BannerLoadTask extends BackgroundTask {

    final BannerView banner;

    BannerLoadTask(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public void onResult(Object data) {
        applyItems((List<Banner>) data);
    }

    @Override
    public Object loadInBackground() throws NetworkException, ServerException {
        return loadItems();
    }

    public List loadItems() throws NetworkException, ServerException {
        return App.getInstance().getPaymentApi().getBanners();
    }

    public void applyItems(List<Banner> banners) {
        banner.showItems(banners);
    }
}
