package com.pelmetor.udacet.ui.activity.practice;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Confirms leaving an unfinished practice: the practice screen finishes.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	final Activity owner;

	ExitConfirmListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Finishes at once, without storing or submitting the answers.
		owner.finish();
	}
}
