/*
 * Binds a Weibo OAuth token through the remote bindWeibo, fetches the user at index 0 and stores
 * it in the local cache. In onSuccess, that user becomes the application's current user before the
 * TaskCallback receives it.
 */
package com.pelmetor.udacet.task2;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

class LoginByTokenTask extends CallbackTask {
    final AsyncApiImpl api;
    final Oauth2AccessToken token;

    LoginByTokenTask(AsyncApiImpl api, TaskCallback callback, Oauth2AccessToken token) {
        super(callback);
        this.api = api;
        this.token = token;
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
        // If binding throws, nothing is fetched or cached and the error reaches the callback
        // through onError.
        api.userRemote.bindWeibo(token);
        UserInfo user = api.userRemote.getUserInfo(0);
        api.userLocal.putUser(user);
        return user;
    }

    public void onLoggedIn(UserInfo result) {
        // The app user must be set before super.onSuccess so the callback observes it already
        // updated.
        BaseApplication.getInstance().setUser(result);
        super.onSuccess(result);
    }
}
