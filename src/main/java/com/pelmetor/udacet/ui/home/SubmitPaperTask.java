/*
 * Calls the content API's submitPaper for the host's paper in the background while the host shows
 * its default loading indicator, hiding it in onFinish. On success it cancels any item load still
 * running and starts a new LoadItemsTask, so the list is fetched again; errors go to handleError.
 */
package com.pelmetor.udacet.ui.home;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.util.AppUtils;

class SubmitPaperTask extends BackgroundTask
{
    final PaperFragment host;

    SubmitPaperTask(PaperFragment papergroupfragment)
    {
        host = papergroupfragment;
    }

    @Override
    protected Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return submitPaper();
    }

    @Override
    protected void onError(Exception exception)
    {
        host.handleError(exception);
    }

    @Override
    protected void onFinish()
    {
        host.hideLoading();
    }

    @Override
    protected void onPreExecute()
    {
        host.showLoadingDefault();
    }

    @Override
    protected void onSuccess(Object obj)
    {
        onSubmitted((Void)obj);
    }

    protected Void submitPaper()
        throws NetworkException, NetworkException2
    {
        host.getApp().getContentApi().submitPaper(host.paperId);
        // The call yields nothing useful, so null serves as the Void result.
        return null;
    }

    protected void onSubmitted(Void result)
    {
        AppUtils.cancelFuture(host.loadTask, true);
        host.loadTask = (new LoadItemsTask(host)).execute(host.getApp().getTaskExecutor());
    }
}
