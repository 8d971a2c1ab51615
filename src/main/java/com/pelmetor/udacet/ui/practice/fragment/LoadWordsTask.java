/*
 * Loads the answer records from the practice question store in the background and passes that list
 * to the owner's showResults.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import java.util.List;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.StorageException;

class LoadWordsTask extends BackgroundTask {
	final PracticeResultFragment owner;

	LoadWordsTask(PracticeResultFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onResult(Object result) {
		showWords((List) result);
	}

	@Override
	protected Object runInBackground()
			throws StorageException {
		return loadWords();
	}

	protected List loadWords()
			throws StorageException {
		// The store's list is returned as is, with no filtering or copying in this task.
		return owner.getApp().getPracticeQuestionStore().getAnswerRecords();
	}

	protected void showWords(List words) {
		owner.showResults(words);
	}
}
