/*
 * The background step asks the app's main API, reached through the host fragment, for its famous
 * videos, and the success callback passes the resulting List to the host's onClipsLoaded. Either
 * network exception thrown there ends up in the host's handleError.
 */
package com.pelmetor.udacet.ui.home;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.util.List;

/**
 * Fetches clips off the main thread and hands the list to the host; failures go to the host's
 * error handler.
 */
class LoadClipsTask extends BackgroundTask
{
    final HomeMockFragment host;

    LoadClipsTask(HomeMockFragment homemockfragment)
    {
        host = homemockfragment;
    }

    @Override
    protected Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return queryClips();
    }

    @Override
    protected void onError(Exception exception)
    {
        host.handleError(exception);
    }

    @Override
    protected void onSuccess(Object obj)
    {
        // The unchecked cast holds because queryClips is the only source of doInBackground's
        // result.
        showClips((List)obj);
    }

    protected List queryClips()
        throws NetworkException, NetworkException2
    {
        return host.getApp().getMainApi().getFamousVideos();
    }

    protected void showClips(List list)
    {
        host.onClipsLoaded(list);
    }
}
