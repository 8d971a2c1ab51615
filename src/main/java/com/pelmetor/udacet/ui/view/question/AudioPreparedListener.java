/*
 * Finishes asynchronous preparation for AudioPlayerView by writing the total duration as "/mm:ss".
 * A non-positive duration is then treated as an error and the player is released. Otherwise the
 * view moves to state 2, enables its controls and reports readiness through the outside
 * onCompletion.
 */
package com.pelmetor.udacet.ui.view.question;

import android.media.MediaPlayer;

// 声音准备就绪回调方法
class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayerView audioView;

    AudioPreparedListener(AudioPlayerView audioPlayerView) {
        this.audioView = audioPlayerView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Example: 65000 ms gives min 1 and sec 5, so the text becomes "/01:05".
        int time = mp.getDuration();
        int min = (time / 1000) / 60;
        int sec = (time / 1000) % 60;

        String str;

        str = "";

        str += min;
        if (min < 10) {
            str = "0" + str;
        }

        str += ":";

        if (sec < 10) {
            str = str + "0";
        }

        str += sec;

        // 更新Duration显示
        audioView.durationView.setText("/" + str);

        // 无法播放
        if (time <= 0) {
            // error
            if (audioView.playerStatusListener != null) {
                audioView.playerStatusListener.onError(audioView.player, 100, 0x1111);
            }

            audioView.release();
        } else {
            // 可以播放
            audioView.playerState = 2;
            audioView.seekBar.setEnabled(true);
            audioView.playButton.setEnabled(true);

            // 回调到外部
            if (audioView.playerStatusListener != null) {
                audioView.playerStatusListener.onCompletion();
            }
        }
    }
}
