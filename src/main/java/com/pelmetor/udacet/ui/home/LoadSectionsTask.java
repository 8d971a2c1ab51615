/*
 * Fetches the list of exam papers for a HomeMockFragment in the background and hands it to the
 * host's onQuestionsLoaded, reporting any thrown exception through handleError.
 */
package com.pelmetor.udacet.ui.home;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.util.List;

class LoadSectionsTask extends BackgroundTask
{
    final HomeMockFragment host;

    LoadSectionsTask(HomeMockFragment homemockfragment)
    {
        host = homemockfragment;
    }

    @Override
    protected Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return querySections();
    }

    @Override
    protected void onError(Exception exception)
    {
        host.handleError(exception);
    }

    @Override
    protected void onSuccess(Object obj)
    {
        // The cast to List holds because querySections alone supplies doInBackground's return
        // value.
        showSections((List)obj);
    }

    protected List querySections()
        throws NetworkException, NetworkException2
    {
        return host.getApp().getMainApi().getExamPapers();
    }

    protected void showSections(List list)
    {
        host.onQuestionsLoaded(list);
    }
}
