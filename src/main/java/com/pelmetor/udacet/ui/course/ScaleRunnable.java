/*
 * Snaps one gallery item to full scale (1.0) when it is selected and to 0.8 otherwise. These are
 * the same limits that the scroll-based scaling clamps to.
 */
package com.pelmetor.udacet.ui.course;

import android.support.v4.view.ViewCompat;
import android.view.View;

class ScaleRunnable implements Runnable {

    final GalleryScrollListener owner;
    final boolean selected;
    final View view;

    ScaleRunnable(GalleryScrollListener owner, boolean selected, View view) {
        this.owner = owner;
        this.selected = selected;
        this.view = view;
    }

    @Override
    public void run() {
        // selected carries the isReady flag passed to onStaticTransform.
        if(selected) {
            ViewCompat.setScaleX(view, 1.0F);
            ViewCompat.setScaleY(view, 1.0F);
        } else {
            ViewCompat.setScaleX(view, 0.8F);
            ViewCompat.setScaleY(view, 0.8F);
        }
    }
}
