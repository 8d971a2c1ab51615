package com.pelmetor.udacet.ui.activity.practice;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stays in the practice: only the exit dialog closes.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

	final Activity owner;

	ExitCancelListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the practice screen stays open as it was.
		dialog.dismiss();
	}
}
