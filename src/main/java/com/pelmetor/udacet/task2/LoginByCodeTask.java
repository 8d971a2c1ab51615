/*
 * Calls the remote bindWeixin with the code, fetches the user at index 0 and caches it locally. In
 * onSuccess, the fetched user becomes the application's current user before the TaskCallback is
 * notified.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

class LoginByCodeTask extends CallbackTask {
    final AsyncApiImpl api;
    final String code;

    LoginByCodeTask(AsyncApiImpl api, TaskCallback callback, String code) {
        super(callback);
        this.api = api;
        this.code = code;
    }

    @Override
    public void onSuccess(Object result) {
        onLoggedIn((UserInfo) result);
    }

    @Override
    protected Object doInBackground() throws NetworkException, NetworkException2 {
        return login();
    }

    protected UserInfo login() throws NetworkException, NetworkException2 {
        // A failed bind throws before the user is fetched or cached.
        api.userRemote.bindWeixin(code);
        UserInfo user = api.userRemote.getUserInfo(0);
        api.userLocal.putUser(user);
        return user;
    }

    public void onLoggedIn(UserInfo result) {
        // Setting the app user before super.onSuccess means the TaskCallback already observes the
        // new user.
        BaseApplication.getInstance().setUser(result);
        super.onSuccess(result);
    }
}
