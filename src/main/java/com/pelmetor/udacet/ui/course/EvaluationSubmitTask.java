/*
 * Submits the chosen level type through the content API, bracketed by the owner's showLoading and
 * hideLoading. On success it sets RESULT_OK on the owner's activity and finishes it. The fetch
 * produces no value, so onSuccess receives null and casts it to Void.
 */
package com.pelmetor.udacet.ui.course;

import android.app.Activity;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;

class EvaluationSubmitTask extends BackgroundTask {

    final CourseEvaluationFragment owner;
    int typeId;

    public EvaluationSubmitTask(CourseEvaluationFragment owner, int type) {
        this.owner = owner;
        this.typeId = type;
    }

    @Override
    protected void onPreExecute() {
        owner.showLoading();
    }

    @Override
    protected void onSuccess(Object result) {
        onSubmitted((Void) result);
    }

    @Override
    protected Object fetch() throws NetworkException, ServerException {
        return submitEvaluation();
    }

    protected Void submitEvaluation() throws NetworkException, ServerException {
        // The second argument is always 1 here; only typeId varies.
        owner.getApp().getContentApi().submitEvaluation(typeId, 1);
        return null;
    }

    protected void onSubmitted(Void result) {
        // The caller of this activity can see RESULT_OK to learn that the evaluation was
        // submitted.
        owner.getActivity().setResult(Activity.RESULT_OK);
        owner.getActivity().finish();
    }

    @Override
    protected void onLoadFinished() {
        owner.hideLoading();
    }
}
