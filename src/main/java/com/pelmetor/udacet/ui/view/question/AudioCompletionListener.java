/*
 * When playback ends, reports onStop to the outside listener and animates the seek bar from 1 back
 * to 0 over 400 ms. Seek bar and button stay disabled in state 4 until
 * ProgressAnimatorUpdateListener ends that state at 0.
 */
package com.pelmetor.udacet.ui.view.question;

import android.media.MediaPlayer;

import com.nineoldandroids.animation.ValueAnimator;

// 播放完毕事件监听（返回到第一位）
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerView audioView;

    AudioCompletionListener(AudioPlayerView audioView) {
        this.audioView = audioView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 回调外部
        if (audioView.playerStatusListener != null) {
            audioView.playerStatusListener.onStop();
        }

        // 平滑动画
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(400);
        animator.addUpdateListener(new ProgressAnimatorUpdateListener(this));
        animator.start();

        audioView.seekBar.setEnabled(false);
        audioView.playButton.setSelected(false);
        audioView.playButton.setEnabled(false);
        // State 4 is what the animator listener checks before rewinding.
        audioView.playerState = 4;
    }
}
