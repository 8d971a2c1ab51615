/*
 * Runs a push review for one vocabulary item. The item id comes from saved state or from the
 * "arg_id" extra, and it defaults to 0.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.component.push.PushListener;
import com.pelmetor.udacet.component.push.PushStatusListener;
import com.pelmetor.udacet.component.review.ReviewPushController;
import com.pelmetor.udacet.data.ReviewPushRequest;
import com.pelmetor.udacet.task.review.PushReviewTask;

public class VocabularySinglePushReviewActivity extends BaseReviewActivity {

	private int vocabularyId;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		if (savedInstanceState != null) {
			this.vocabularyId = savedInstanceState.getInt("arg_id");
		} else {
			this.vocabularyId = getIntent().getIntExtra("arg_id", 0);
		}
	}

	@Override
	protected PushReviewTask createReviewTask() {
		// The controller and the request refer to each other: the request is built with the
		// controller and then set on it, and the controller itself is returned as the review task.
		// Both of its listeners are set to null explicitly.
		ReviewPushController controller = new ReviewPushController(this,
				100005, false);
		ReviewPushRequest request = new ReviewPushRequest(this.vocabularyId,
				controller);
		controller.setRequest(request);
		controller.setListener((PushListener) null);
		controller.setStatusListener((PushStatusListener) null);
		return controller;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("arg_id", this.vocabularyId);
	}

}
