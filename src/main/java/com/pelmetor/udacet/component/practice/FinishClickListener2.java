package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.view.View;

/**
 * Finishes the quiz's hosting activity when the abandon dialog is confirmed.
 */
class FinishClickListener2 implements View.OnClickListener {
	final QuizFragment owner;
	
	FinishClickListener2(QuizFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((Activity) owner.getContext()).finish();
	}
}
