/*
 * Runs the bind request, then fetches the profile and saves it to userLocal. On success it sets
 * the profile as the app-wide user before passing it to the TaskCallback through the superclass.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

/**
 * Background task that binds a phone number, with its password and validation code, to the
 * account and then refreshes the user profile.
 */
class SubmitTask extends CallbackTask {

    private String phoneNumber;
    private String password;
    private String validationCode;
    final AsyncApiImpl owner;

    public SubmitTask(AsyncApiImpl asyncApiImpl, String phoneNumber, String password, String validationCode, TaskCallback taskcallback)
    {
        super(taskcallback);
        owner = asyncApiImpl;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.validationCode = validationCode;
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
        // If binding throws, the profile fetch and the local save are skipped and the error goes
        // to the task framework instead of onSuccess.
        owner.userRemote.bindPhone(phoneNumber, password, validationCode);
        UserInfo userinfo = owner.userRemote.getUserInfo(0);
        owner.userLocal.putUser(userinfo);
        return userinfo;
    }

    public void onSuccess(UserInfo userinfo)
    {
        // The app-wide user is set before super.onSuccess, so the callback sees the updated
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
