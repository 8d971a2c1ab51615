/*
 * Loads practice items, stores them as the current question groups, then either ends the screen
 * when nothing is left or opens the practice activity. runInBackground picks the source by
 * owner.type, onResult decides the next screen, and onError hands failures to the owner.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.content.Intent;
import android.widget.Toast;

import java.util.List;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.ui.activity.practice.BasePracticeActivity;

class PracticeStartTask extends BackgroundTask {
    final VocabularyInitFragment owner;

    PracticeStartTask(VocabularyInitFragment owner) {
        this.owner = owner;
    }

    @Override protected void onResult(Object result) {
        startPractice((List) result);
    }

    @Override protected Object runInBackground() throws NetworkException, ServerException, StorageException {
        return loadPracticeList();
    }

    protected List loadPracticeList()
            throws NetworkException, ServerException, StorageException {
        List r;

        // 128: practice a single module
        if (owner.type == 128) {
            // For example, type 128 with moduleId 7 loads only module 7's items; any other type
            // loads all practice items and ignores moduleId.
            r = owner.getApp().getContentApi().getModuleItems(owner.moduleId);
        } else {
            r = owner.getApp().getContentApi().getAllPracticeItems();
        }

        // The list is saved before returning, so the practice activity opened in onResult can read
        // it from the store.
        owner.getApp().getPracticeQuestionStore().replaceQuestionGroups(r);

        return r;
    }

    protected void startPractice(List list) {

        // With an empty list, the activity finishes without tracking or opening practice.
        if (list.isEmpty()) {
            Toast.makeText(owner.getActivity(), "全都练完了，真厉害！", Toast.LENGTH_SHORT).show();
            owner.getActivity().finish();
        } else {
            BaseApplication app = owner.getApp();

            app.getCourseHolder().trackPractice(owner.getActivity(), 0, 1024);

            Intent intent = new Intent(owner.getActivity(), BasePracticeActivity.getActivityClass(1024));
            intent.putExtra("arg_module_id", owner.moduleId);
            owner.startActivity(intent);
            owner.getActivity().finish();
        }
    }

    @Override protected void onError(Exception e) {
        owner.handleError(e);
    }

}
