/*
 * Finishes loading for views built on BaseAudioPlayerView. A reported duration of zero or less
 * counts as a failed load and goes to onLoadFailed, the outside onError and release. A positive
 * duration sets state 2, enables the play button and tells the outside listener through
 * onCompletion.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.media.MediaPlayer;

class PronunciationPreparedListener implements MediaPlayer.OnPreparedListener {
    final BaseAudioPlayerView view;

    PronunciationPreparedListener(BaseAudioPlayerView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();

        // 播放器报告可以播放，但实际并没有
        if (duration <= 0) {
            view.onLoadFailed();

            // error
            if (view.statusListener != null) {
                view.statusListener.onError(view.player, 100, 0x1111);
            }
            // As AudioPlayerView does, the view goes back to idle so a later click loads again.
            view.release();
        } else {
            view.state = 2;
            view.onPlayCompleted();
            view.playButton.setEnabled(true);

            // 回调到外部
            if (view.statusListener != null) {
                view.statusListener.onCompletion();
            }
        }
    }
}
