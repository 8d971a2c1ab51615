package com.pelmetor.udacet.ui.activity.course;

import com.pelmetor.udacet.task.EmptyTaskCallback;

/**
 * Shows the loading indicator while the order is created, and an error when it fails.
 */
class PurchaseCallback extends EmptyTaskCallback {

	final CourseInstructionActivity owner;

	PurchaseCallback(CourseInstructionActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.showLoadingDefault();
	}

	@Override
	public void onError(Exception e) {
		owner.handleError(e);
	}

	@Override
	public void onFinish() {
		// The indicator shown in onStart is hidden here; onError only reports the error.
		owner.hideLoading();
	}
}
