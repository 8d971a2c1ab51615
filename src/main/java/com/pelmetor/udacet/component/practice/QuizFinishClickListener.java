/*
 * Confirm-button listener for the quiz's abandon dialog: it finishes the activity that hosts the
 * owning fragment.
 */
package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.view.View;

class QuizFinishClickListener implements View.OnClickListener {
	final QuizFragment owner;
	
	QuizFinishClickListener(QuizFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((Activity) owner.getContext()).finish();
	}
}
