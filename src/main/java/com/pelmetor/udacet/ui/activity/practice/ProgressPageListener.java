package com.pelmetor.udacet.ui.activity.practice;

import android.support.v4.view.ViewPager;

/**
 * Moves the timed practice's progress bar to the page shown: the questions before it.
 */
class ProgressPageListener extends ViewPager.SimpleOnPageChangeListener {

	final PracticeFlushActivity owner;

	ProgressPageListener(PracticeFlushActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		// The page index equals the questions before it: on page 3, three are done.
		owner.progressBar.setProgress(position);
	}
}
