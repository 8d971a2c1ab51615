package com.pelmetor.udacet.ui.home;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.util.List;

/**
 * Fetches papers off the main thread and hands the list to the host; failures go to the host's
 * error handler.
 */
class LoadPapersTask extends BackgroundTask
{
    final HomeMockFragment host;

    LoadPapersTask(HomeMockFragment homemockfragment)
    {
        host = homemockfragment;
    }

    @Override
    protected Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return queryPapers();
    }

    @Override
    protected void onError(Exception exception)
    {
        host.handleError(exception);
    }

    @Override
    protected void onSuccess(Object obj)
    {
        showPapers((List)obj);
    }

    protected List queryPapers()
        throws NetworkException, NetworkException2
    {
        return host.getApp().getMainApi().getBanners();
    }

    protected void showPapers(List list)
    {
        host.onPapersLoaded(list);
    }
}
