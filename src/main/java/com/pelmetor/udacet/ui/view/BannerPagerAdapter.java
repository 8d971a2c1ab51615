/*
 * Supplies one image page per entry in BannerView.items, and no pages while items is null. Each
 * page loads its picture into its own ImageView and opens its item when tapped. While the banner
 * has no height yet, the same URL is also loaded into a new BannerImageAware so that the first
 * bitmap can size the pager.
 */
package com.pelmetor.udacet.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetor.udacet.App;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.Banner;

class BannerPagerAdapter extends PagerAdapter {

    final BannerView banner;

    BannerPagerAdapter(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public int getCount() {
        return banner.items == null ? 0 : banner.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = LayoutInflater.from(banner.context).inflate(R.layout.banner_item, container, false);
        // The page is attached here, and destroyItem later removes the same view.
        container.addView(rootView);
        ImageView imageView = (ImageView) rootView;
        Banner bc = (Banner) banner.items.get(position);
        final String url = bc.getImageUrl();
        final ImageLoader imageLoader = App.getInstance().getImageLoader();
        if (banner.imageHeight < 0) {
            imageLoader.displayImage(url, new BannerImageAware(banner));
        }
        imageLoader.displayImage(url, imageView);
        imageView.setOnClickListener(new BannerClickListener(this, bc));
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
