/*
 * Fetches the question set for the host's lesson, kind and item ids through the content API and
 * hands it to the host's showDetail. Failures go to the host's handleError. fetch and onSuccess
 * only delegate to fetchLessonDetail and deliverDetail, which can be overridden separately.
 */
package com.pelmetor.udacet.ui.course;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.course.QuestionSet;

class LessonDetailLoadTask extends BackgroundTask
{
    final LessonDetailFragment host;

    LessonDetailLoadTask( LessonDetailFragment host )
    {
        this.host = host;
    }

    @Override
    protected void onSuccess( Object result )
    {
        deliverDetail( (QuestionSet)result );
    }

    @Override
    protected Object fetch() throws NetworkException, ServiceException
    {
        return fetchLessonDetail();
    }

    protected QuestionSet fetchLessonDetail() throws NetworkException, ServiceException
    {
        // The ids are read from the host when the task runs, so they reflect whatever onCreate
        // restored.
        return host.getApp().getContentApi().getQuestionSet( host.lessonId, host.kind, host.itemId );
    }

    protected void deliverDetail( QuestionSet set )
    {
        host.showDetail( set );
    }

    @Override
    protected void onFailure( Exception e )
    {
        host.handleError( e );
    }
}
