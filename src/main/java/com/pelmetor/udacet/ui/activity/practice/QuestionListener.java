package com.pelmetor.udacet.ui.activity.practice;

import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.fragment.practice.BaseQuestionFragment;
import com.pelmetor.udacet.ui.fragment.question.QuestionFragmentListener;

/**
 * Checks each answer of a challenge: a right one goes on to the next question, a wrong one costs
 * one of the five lives and slides the progress bar first.
 */
class QuestionListener implements QuestionFragmentListener {
	final PracticeChallengeActivity activity;

	QuestionListener(PracticeChallengeActivity activity) {
		this.activity = activity;
		// Registers itself here, so constructing it is enough to wire it to the activity.
		activity.setQuestionListener(this);
	}

	@Override
	public void onAnswered(BaseQuestionFragment fragment, Question item) {
		if (activity.onAnswerChecked()) {
			goOn();
		} else {
			// A wrong answer takes one life off the bar. The move on waits for the slide's end,
			// where ChallengeAnimationListener calls goOn.
			activity.progressBar.setProgress(activity.progressBar.getProgress() - 1);
			activity.bottomBar.startAnimation(activity.slideAnimation);
		}
	}

	/**
	 * The next question, or the end of the challenge after the last one or the last life.
	 */
	void goOn() {
		BaseQuestionFragment fragment = activity.getCurrentFragment();
		// && binds before ||, so this is last when there is no fragment, or on the last item of
		// the last loaded question.
		boolean last = fragment == null || fragment.isLastItem() && activity.getCurrentPage() == activity.getQuestions().size() - 1;
		// A progress of 0 means no lives are left; starting from five, the fifth wrong answer ends
		// the challenge.
		if (last || activity.progressBar.getProgress() == 0) {
			activity.onNextQuestion();
		} else {
			activity.showNext();
			activity.updateTitle();
		}
	}
}
