/*
 * Loads course detail through the content API, hands it to HomeCourseFragment.applyCourse, and
 * drives the host's loading indicator around the request. fetch only delegates to fetchCourse, and
 * onSuccess only delegates to applyCourse. A subclass can override either hook on its own to
 * change where the data comes from or where it goes.
 */
package com.pelmetor.udacet.ui.course;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.course.CourseDetail;

class CourseLoadTask extends BackgroundTask
{
    final HomeCourseFragment host;

    CourseLoadTask( HomeCourseFragment host )
    {
        this.host = host;
    }

    @Override
    protected void onSuccess( Object result )
    {
        applyCourse( (CourseDetail)result );
    }

    @Override
    protected Object fetch() throws NetworkException, ServiceException
    {
        return fetchCourse();
    }

    @Override
    protected void onPreExecute()
    {
        // The indicator is shown only while host.loading is true. onLoadFinished clears that flag,
        // so later runs show nothing unless the host sets the flag again.
        if ( host.loading )
        {
            host.showLoading();
        }
    }

    protected CourseDetail fetchCourse() throws NetworkException, ServiceException
    {
        return host.getApp().getContentApi().getCourseDetail();
    }

    protected void applyCourse( CourseDetail detail )
    {
        host.applyCourse( detail );
    }

    @Override
    protected void onLoadFinished()
    {
        host.loading = false;
        host.hideLoading();
    }
}
