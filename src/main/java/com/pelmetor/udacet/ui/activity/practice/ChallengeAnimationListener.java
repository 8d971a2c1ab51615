package com.pelmetor.udacet.ui.activity.practice;

import android.view.animation.Animation;

/**
 * After the wrong-answer slide of the progress bar the challenge goes on.
 */
class ChallengeAnimationListener implements Animation.AnimationListener {
	final PracticeChallengeActivity activity;

	ChallengeAnimationListener(PracticeChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * goOn waits for the slide to end, so the lost life shows before the next question or the end.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		((QuestionListener) activity.questionListener).goOn();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
