package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

/**
 * Background task that submits one name/value/type change to the server and then refreshes the
 * user profile.
 */
class SubmitTask extends CallbackTask {

    private String name;
    private String value;
    private String type;
    final AsyncApiImpl owner;

    public SubmitTask(AsyncApiImpl asyncApiImpl, String s, String s1, String s2, TaskCallback taskcallback)
    {
        super(taskcallback);
        owner = asyncApiImpl;
        name = s;
        value = s1;
        type = s2;
    }

    @Override
    public Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return doWork();
    }

    public UserInfo doWork()
        throws NetworkException, NetworkException2
    {
        // The profile is re-fetched only after the submit returns, so the cached copy reflects the
        // change; a thrown exception skips caching.
        owner.userRemote.bindPhone(name, value, type);
        UserInfo userinfo = owner.userRemote.getUserInfo(0);
        owner.userLocal.putUser(userinfo);
        return userinfo;
    }

    public void onSuccess(UserInfo userinfo)
    {
        // The application user is updated before the callback runs, so listeners see the new
        // profile.
        BaseApplication.getInstance().setUser(userinfo);
        super.onSuccess(userinfo);
    }

    @Override
    public void onSuccess(Object obj)
    {
        onSuccess((UserInfo)obj);
    }
}
