/*
 * Reads the practice question store off the main thread and gives the owner the list of question
 * contents through setWords.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import java.util.ArrayList;
import java.util.List;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.storage.PracticeQuestionStore;

class LoadResultsTask extends BackgroundTask {
	final VocabularyResultFragment owner;

	LoadResultsTask(VocabularyResultFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onResult(Object result) {
		showResults((List) result);
	}

	@Override
	protected Object runInBackground()
			throws StorageException {
		return loadResults();
	}

	protected List loadResults()
			throws StorageException {
		PracticeQuestionStore store = owner.getApp().getPracticeQuestionStore();
		List words = new ArrayList();
		// Contents are collected in the order getQuestionIds returns them, and each id must be an
		// Integer or the cast throws. With no ids, the owner receives an empty list.
		for (Object id : store.getQuestionIds()) {
			words.add(store.getQuestionContent((Integer) id));
		}
		return words;
	}

	protected void showResults(List words) {
		owner.setWords(words);
	}
}
