/*
 * Serves as an image target that draws nothing and sizes the banner pager once, from the first
 * loaded bitmap. It wraps the banner root view. setImageBitmap derives a pager height that keeps
 * the image's aspect ratio at the root's width, then shows the close button and starts auto-play.
 * BannerView.imageHeight doubles as the done flag: it is -1 until the first bitmap arrives, then
 * it holds the computed height.
 */
package com.pelmetor.udacet.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

class BannerImageAware implements ImageAware {

    final BannerView banner;

    BannerImageAware(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.CROP;
    }

    @Override
    public View getWrappedView() {
        return banner.rootView;
    }

    @Override
    public boolean isCollected() {
        // Once a height exists, the target reports itself collected, so the image loader can treat
        // it as gone.
        return banner.imageHeight >= 0;
    }

    @Override
    public int getId() {
        return hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        // Drawables are accepted and ignored; sizing needs the real bitmap.
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        // Several pages can hand out this target before any image returns; this check means only
        // the first arrival resizes the pager and starts auto-play.
        if (banner.imageHeight < 0) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(banner.context.getResources(), bitmap);
            int originalWidth = bitmapDrawable.getIntrinsicWidth();
            int originalHeight = bitmapDrawable.getIntrinsicHeight();
            // Example: a 640x200 bitmap gives aspect 0.3125; on a 1080-pixel-wide root, 0.3125 *
            // 1080 + 0.5 = 338.0, so the pager becomes 338 pixels tall.
            float aspect = originalHeight / (float) originalWidth;
            int rootViewWidth = banner.rootView.getWidth();
            int imageHeight = (int) (aspect * rootViewWidth + 0.5);
            ViewGroup.LayoutParams layoutParams = banner.viewPager.getLayoutParams();
            layoutParams.height = imageHeight;
            banner.viewPager.setLayoutParams(layoutParams);
            banner.imageHeight = imageHeight;

            banner.closeButton.setVisibility(View.VISIBLE);
            banner.viewPager.startAutoPlay();
        }
        return true;
    }
}
