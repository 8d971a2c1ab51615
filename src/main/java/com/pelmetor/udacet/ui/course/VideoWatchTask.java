/*
 * Reports a watched video to the content API by its id. LessonDetailFragment starts this task
 * right after launching the player. fetch always returns null and no success or failure hook is
 * overridden, so the caller learns nothing of the outcome.
 */
package com.pelmetor.udacet.ui.course;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;

class VideoWatchTask extends BackgroundTask
{
    final LessonDetailFragment host;
    int videoId;
    
    @Override
    protected Object fetch() throws NetworkException, ServiceException
    {
          return markWatched();
    }

    public VideoWatchTask( LessonDetailFragment host, int videoId )
    {
        this.host = host;
        this.videoId = videoId;
    }

    protected Void markWatched() throws NetworkException, ServiceException
    {
        host.getApp().getContentApi().markVideoWatched( videoId );

        return null;
    }
}
