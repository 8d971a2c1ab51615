/*
 * Background task that clears the practice question store by passing null to
 * replaceQuestionGroups, then returns null. No onResult or onError is overridden here.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.StorageException;

class ClearWordsTask extends BackgroundTask {
    final PracticeResultFragment owner;

    ClearWordsTask(PracticeResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object runInBackground() throws StorageException {
        return clearWords();
    }

    public Void clearWords() throws StorageException {
        owner.getApp().getPracticeQuestionStore().replaceQuestionGroups(null);
        return null;
    }
}
