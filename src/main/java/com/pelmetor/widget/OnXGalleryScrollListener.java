package com.pelmetor.widget;

import android.view.View;
import android.view.animation.Transformation;

/**
 * Follows an XGallery's items: onScrolled for each item while it scrolls, onScrollStop when it
 * settles, then onStaticTransform for each item drawn at rest (isReady: the item is selected).
 */
public interface OnXGalleryScrollListener {
    void onStaticTransform(View item, Transformation t, boolean isReady);

    void onScrolled(View scrolledView, View item);

    void onScrollStop();
}
