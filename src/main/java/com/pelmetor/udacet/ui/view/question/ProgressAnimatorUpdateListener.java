/*
 * Drives the rewind animation started at playback completion, moving the seek bar and position
 * text with each animated value from 1 to 0.
 */
package com.pelmetor.udacet.ui.view.question;

import com.nineoldandroids.animation.ValueAnimator;

// 进度回退动画的更新监听器
class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioCompletionListener completionListener;

    ProgressAnimatorUpdateListener(AudioCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        completionListener.audioView.seekBar.setProgress(value);
        completionListener.audioView.updateTimeText(value);

        // Only at value 0, and while the view is still in state 4, does it rewind the player and
        // re-enable the controls; a release meanwhile sets state 0 and skips this.
        if (value == 0 && completionListener.audioView.playerState == 4) {
            completionListener.audioView.playerState = 2;
            completionListener.audioView.player.seekTo(0);
            completionListener.audioView.playButton.setEnabled(true);
            completionListener.audioView.seekBar.setEnabled(true);
        }
    }
}
