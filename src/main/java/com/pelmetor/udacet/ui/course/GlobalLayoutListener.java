/*
 * Waits for the gallery's first layout, then records that the layout is ready. It sets the item
 * width to a third of the gallery width and builds the course gallery.
 */
package com.pelmetor.udacet.ui.course;

import android.view.ViewTreeObserver;

import com.pelmetor.udacet.util.ViewUtils;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeCourseFragment owner;

    GlobalLayoutListener(HomeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // only needed once, to learn the gallery width
        ViewUtils.removeOnGlobalLayoutListener(owner.gallery, this);
        // Set before refreshCourseGallery so that later applyCourse calls also refresh the
        // gallery.
        owner.layoutReady = true;
        owner.galleryItemWidth = owner.gallery.getWidth() / 3;
        owner.refreshCourseGallery();
    }
}
