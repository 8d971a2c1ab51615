/*
 * Loads practice question groups for a PracticeInitFragment and acts on the outcome. On success it
 * tracks the practice start and calls the fragment's startPractice. On error it lets the fragment
 * handle the exception and finishes the activity. On cancel it stops the loading animation.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.exception.StorageException;

import java.util.List;

class PracticeInitLoadTask extends BackgroundTask {

    final PracticeInitFragment fragment;

    @Override
    public void onResult(Object o) {
        // The cast is to Void because loadItems returns nothing but null; only completion matters.
        onLoaded((Void) o);
    }

    @Override
    public Object runInBackground() throws NetworkException, ServiceException, StorageException {
        return loadItems();
    }

    public PracticeInitLoadTask(PracticeInitFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * The store is replaced before the emptiness check, so a null or empty result still overwrites
     * it before ApiError with the no-items message is thrown.
     */
    public Void loadItems() throws NetworkException, ServiceException, StorageException {
        List questionGroups = fragment.loadItems();
        fragment.getStore().replaceQuestionGroups(questionGroups);
        if (null == questionGroups || questionGroups.isEmpty()) {
            throw new ApiError(0, fragment.getString(R.string.err_no_initpractice_items));
        }
        return null;
    }

    public void onLoaded(Void result) {
        fragment.getApp().getCourseHolder().trackPracticeInit(fragment.getActivity(), fragment.practiceType, fragment.practiceMode);
        fragment.startPractice();

    }

    @Override
    public void onLoadError(Exception e) {
        fragment.handleError(e);
        // After handleError the host activity is closed, so the user does not stay on the loading
        // screen.
        fragment.getActivity().finish();
    }

    @Override
    public void onCancelled() {
        fragment.loadingAnimation.stop();
    }
}
