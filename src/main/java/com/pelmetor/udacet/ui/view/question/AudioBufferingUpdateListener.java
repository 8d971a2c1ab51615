/*
 * Mirrors the player's buffering progress on the seek bar's secondary track, scaling the 0–100
 * percent to the bar's 0–1 range, so 45 becomes 0.45.
 */
package com.pelmetor.udacet.ui.view.question;

import android.media.MediaPlayer;

class AudioBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final AudioPlayerView audioView;

    AudioBufferingUpdateListener(AudioPlayerView audioPlayerView) {
        this.audioView = audioPlayerView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        audioView.seekBar.setSecondaryProgress(percent / 100f);
    }
}
