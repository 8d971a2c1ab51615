/*
 * When playback ends, notifies the outside listener via onStop, unselects the play button and sets
 * state to 2, the same value a successful prepare sets.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.media.MediaPlayer;

class PronunciationCompletionListener implements MediaPlayer.OnCompletionListener {
    final BaseAudioPlayerView view;

    PronunciationCompletionListener(BaseAudioPlayerView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 回调到外部
        if (view.statusListener != null) {
            view.statusListener.onStop();
        }

        // 还原按钮
        view.playButton.setSelected(false);

        // 改变状态
        view.state = 2;
    }
}
