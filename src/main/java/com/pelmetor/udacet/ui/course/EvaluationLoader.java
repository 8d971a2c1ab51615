/*
 * A background task that loads the course introduction through the app's content API. A successful
 * result is cast to CourseIntro and passed to owner.showEvaluation. Any failure goes to
 * owner.handleError.
 */
package com.pelmetor.udacet.ui.course;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.course.CourseIntro;

class EvaluationLoader extends BackgroundTask {

    final CourseEvaluationFragment owner;

    EvaluationLoader(CourseEvaluationFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Object result) {
        onEvaluationLoaded((CourseIntro) result);
    }

    @Override
    protected Object fetch() throws NetworkException, ServerException {
        return loadEvaluation();
    }

    protected CourseIntro loadEvaluation() throws NetworkException, ServerException {
        // Takes no parameters, so the introduction depends only on the app's current session
        // state.
        return owner.getApp().getContentApi().getCourseIntro();
    }

    protected void onEvaluationLoaded(CourseIntro result) {
        owner.showEvaluation(result);
    }

    @Override
    protected void onFailure(Exception e) {
        owner.handleError(e);
    }
}
