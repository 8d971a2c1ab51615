/*
 * Progress callback for loading user info for a HomeMockFragment: only a successful finish has an
 * effect, calling the host's bindScore. Progress values are cast to UserInfo and passed to
 * onLoaded, which, like the other hooks, has an empty body.
 */
package com.pelmetor.udacet.ui.home;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.ProgressCallback;

class RefreshCallback
    implements ProgressCallback
{
    final HomeMockFragment host;

    RefreshCallback(HomeMockFragment homemockfragment)
    {
        host = homemockfragment;
    }

    @Override
    public void onError(Exception exception)
    {
    }

    @Override
    public void onFinish()
    {
    }

    public void onLoaded(UserInfo userinfo)
    {
    }

    @Override
    public void onProgress(Object obj)
    {
        onLoaded((UserInfo)obj);
    }

    public void refreshAfterLoad(UserInfo userinfo)
    {
        host.bindScore();
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(Object obj)
    {
        refreshAfterLoad((UserInfo)obj);
    }
}
