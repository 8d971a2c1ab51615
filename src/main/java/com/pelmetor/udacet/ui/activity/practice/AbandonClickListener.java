package com.pelmetor.udacet.ui.activity.practice;

import android.content.DialogInterface;

/**
 * Gives up after a load error: the screen closes.
 */
class AbandonClickListener implements DialogInterface.OnClickListener {
	final BaseQuestionActivity activity;

	AbandonClickListener(BaseQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the question screen itself, not only the dialog, since its questions couldn't be
		// loaded.
		activity.finish();
	}
}
