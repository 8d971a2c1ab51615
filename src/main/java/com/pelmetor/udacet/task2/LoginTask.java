/*
 * Binds open-id credentials through the remote bindOpenId, fetches the user at index 0 and caches
 * it locally. In onSuccess, that user becomes the application's current user before the
 * TaskCallback is told.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

class LoginTask extends CallbackTask {
    final AsyncApiImpl api;
    final OpenIdToken credentials;

    LoginTask(AsyncApiImpl api, TaskCallback callback, OpenIdToken credentials) {
        super(callback);
        this.api = api;
        this.credentials = credentials;
    }

    @Override
    public void onSuccess(Object result) {
        onLoggedIn((UserInfo) result);
    }

    @Override
    public Object doInBackground() throws NetworkException, NetworkException2 {
        return login();
    }

    public UserInfo login() throws NetworkException, NetworkException2 {
        // A failing bind stops the task here, before the local cache or the app user changes.
        api.userRemote.bindOpenId(credentials);
        UserInfo user = api.userRemote.getUserInfo(0);
        api.userLocal.putUser(user);
        return user;
    }

    public void onLoggedIn(UserInfo result) {
        // Order matters: the TaskCallback must find the new user already set on the application.
        BaseApplication.getInstance().setUser(result);
        super.onSuccess(result);
    }
}
