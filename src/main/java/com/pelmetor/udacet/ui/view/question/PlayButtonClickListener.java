/*
 * Toggles playback from the play button, using the button's selected flag, which play and pause
 * set, to choose between pausing and playing.
 */
package com.pelmetor.udacet.ui.view.question;

import android.view.View;

// 播放按钮点击事件监听器
class PlayButtonClickListener implements View.OnClickListener {
    final AudioPlayerView audioView;

    PlayButtonClickListener(AudioPlayerView audioPlayerView) {
        this.audioView = audioPlayerView;
    }

    @Override
    public void onClick(View view) {
        if (audioView.playButton.isSelected()) {
            audioView.pause();
        } else {
            audioView.play();
        }
    }
}
