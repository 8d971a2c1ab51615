/*
 * Background job for SelectionDialog. onLoadData reads the answer records from the practice
 * question store, and onUpdateUI hands that list to the dialog's adapter.
 */
package com.pelmetor.udacet.ui;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.StorageException;

import java.util.List;

class LoadGroupsTask extends BackgroundTask {

    final SelectionDialog dialog;

    LoadGroupsTask(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public Object onLoadData() throws StorageException {
        return loadGroups();
    }

    public List loadGroups() throws StorageException {
        return BaseApplication.getInstance().getPracticeQuestionStore().getAnswerRecords();
    }

    public void applyGroups(List groups) {
        // The adapter is created in the dialog's onCreate; a result arriving before that is
        // dropped.
        if (dialog.adapter != null) {
            dialog.adapter.setGroups(groups);
        }
    }

    @Override
    public void onUpdateUI(Object data) {
        applyGroups((List) data);
    }
}
