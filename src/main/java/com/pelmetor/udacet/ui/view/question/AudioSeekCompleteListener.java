/*
 * Receives the player's seek-complete callback and does nothing with it; the seek bar already sits
 * where the user released it.
 */
package com.pelmetor.udacet.ui.view.question;

import android.media.MediaPlayer;

// seekTo调用完毕回调方法
class AudioSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final AudioPlayerView audioView;

    AudioSeekCompleteListener(AudioPlayerView audioView) {
        this.audioView = audioView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }
}
