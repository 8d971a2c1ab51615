/*
 * Background task that sends updated user info to the server, then fetches the fresh profile and
 * stores it locally. On success it replaces the app-wide user and notifies the wrapped
 * TaskCallback through the superclass.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

class FetchTask extends CallbackTask {

    private LoginStatus cache;
    private UserInfo item;
    final AsyncApiImpl owner;

    public FetchTask(AsyncApiImpl asyncApiImpl, UserInfo userinfo, TaskCallback taskcallback)
    {
        super(taskcallback);
        owner = asyncApiImpl;
        item = userinfo;
    }

    @Override
    public Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return doWork();
    }

    /**
     * If updateUserInfo throws, the fetch and the local store are skipped and the exception goes
     * to the task framework.
     */
    public UserInfo doWork()
        throws NetworkException, NetworkException2
    {
        owner.userRemote.updateUserInfo(item);
        UserInfo userinfo = owner.userRemote.getUserInfo(0);
        owner.userLocal.putUser(userinfo);
        return userinfo;
    }

    public void onSuccess(UserInfo userinfo)
    {
        BaseApplication.getInstance().setUser(userinfo);
        // The session is replaced only when cache holds a status; otherwise the current session
        // stays.
        if(cache != null)
            BaseApplication.getInstance().setSession(cache);
        super.onSuccess(userinfo);
    }

    @Override
    public void onSuccess(Object obj)
    {
        onSuccess((UserInfo)obj);
    }
}
