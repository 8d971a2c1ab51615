/*
 * A dialog button that calls loadQuestions on its activity again; the call does nothing while a
 * load runs or after the end.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.content.DialogInterface;

/**
 * Loads the questions again after a load error.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
	final BaseQuestionActivity activity;

	RetryClickListener(BaseQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadQuestions();
	}
}
