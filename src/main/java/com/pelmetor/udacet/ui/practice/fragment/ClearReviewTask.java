/*
 * Background task that empties the practice question store by calling replaceQuestionGroups with
 * null. It defines no result handling, so completion is silent.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.StorageException;

class ClearReviewTask extends BackgroundTask {
	final VocabularyResultFragment owner;

	ClearReviewTask(VocabularyResultFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Object runInBackground()
			throws StorageException {
		return clearReview();
	}

	protected Void clearReview()
			throws StorageException {
		owner.getApp().getPracticeQuestionStore().replaceQuestionGroups(null);
		return null;
	}
}
