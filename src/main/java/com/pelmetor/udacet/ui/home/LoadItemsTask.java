/*
 * Loads the question structure of one paper for a PaperFragment: doInBackground calls
 * getPaperStructure with the host's paperId, the resulting List reaches refreshItems on success,
 * and thrown network exceptions go to the host's handleError.
 */
package com.pelmetor.udacet.ui.home;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.util.List;

class LoadItemsTask extends BackgroundTask
{
    final PaperFragment host;

    LoadItemsTask(PaperFragment papergroupfragment)
    {
        host = papergroupfragment;
    }

    @Override
    protected Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return queryItems();
    }

    @Override
    protected void onError(Exception exception)
    {
        host.handleError(exception);
    }

    @Override
    protected void onSuccess(Object obj)
    {
        showItems((List)obj);
    }

    protected List queryItems()
        throws NetworkException, NetworkException2
    {
        // paperId is read when the task runs, so the host must have set it in onCreate before
        // starting the task.
        return host.getApp().getMainApi().getPaperStructure(host.paperId);
    }

    protected void showItems(List list)
    {
        host.refreshItems(list);
    }
}
