package com.pelmetor.udacet.ui.activity;

import android.view.ViewTreeObserver;

import com.pelmetor.libweplayer.ui.PlayerLayout;
import com.pelmetor.udacet.util.ViewUtils;

/**
 * Runs once after the player's control layer is laid out and keeps it above the video surface.
 */
class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoPlayerActivity owner;
    final PlayerLayout layout;

    VideoLayoutListener(VideoPlayerActivity owner, PlayerLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself before bringToFront, so the layout pass that call causes doesn't run this
        // again.
        ViewUtils.removeOnGlobalLayoutListener(layout, this);
        layout.bringToFront();
    }
}
