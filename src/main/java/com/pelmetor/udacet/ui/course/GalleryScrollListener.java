/*
 * Scales gallery items from 0.8 to 1.0 depending on how far their centre is from the gallery's
 * centre. On static transforms it posts a ScaleRunnable that snaps the item to 1.0 or 0.8.
 */
package com.pelmetor.udacet.ui.course;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Transformation;

import com.pelmetor.widget.OnXGalleryScrollListener;

class GalleryScrollListener implements OnXGalleryScrollListener {
    final HomeCourseFragment owner;

    GalleryScrollListener(HomeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStaticTransform(View item, Transformation t, final boolean isReady) {
        // Posting applies the scale after the current transform pass rather than during it.
        item.post(new ScaleRunnable(this, isReady, item));
    }

    @Override
    public void onScrolled(View scrolledView, View item) {
        int pl = scrolledView.getPaddingLeft();
        int pr = scrolledView.getPaddingRight();
        final int g = scrolledView.getWidth();
        final int bc = item.getLeft() + item.getWidth() / 2;
        //The center of gallery
        final int gc = ((g - pl - pr) / 2 + pl);
        //The max delta of item center and gallery center
        final int max = (g / 2 - pl - pr);
        //The min scale is 0.8F, the max scale is 1.0F
        float scale = (1.0F - (float) Math.abs(bc - gc) / max) * 0.2F + 0.8F;
        // Items farther away than max would compute a value below 0.8, so the result is clamped
        // into the range.
        if (scale > 1.0F) {
            scale = 1.0F;
        }
        if (scale < 0.8F) {
            scale = 0.8F;
        }
        ViewCompat.setScaleX(item, scale);
        ViewCompat.setScaleY(item, scale);
    }

    @Override
    public void onScrollStop() {

    }
}
