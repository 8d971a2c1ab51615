/*
 * Fetches user info of a given type from the remote API through the CachedTask hooks. For type 0,
 * the user cached at index 0 is returned by the cache hook, a non-null fetched user is written
 * back to the cache, and the final result becomes the application's user. Other types skip all
 * local storage and only pass the remote result on.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.ProgressCallback;
import com.pelmetor.udacet.task.ProgressCallbackTask;

class FetchUserInfoTask extends ProgressCallbackTask {
    final AsyncApiImpl api;
    final int type;

    FetchUserInfoTask(AsyncApiImpl api, ProgressCallback callback, int type) {
        super(callback);
        this.api = api;
        this.type = type;
    }

    @Override
    protected Object loadCached() {
        return loadLocalUserInfo();
    }

    @Override
    protected Object compute() throws NetworkException, NetworkException2 {
        return loadRemoteUserInfo();
    }

    @Override
    protected void onComputed(Object computed) {
        cacheUserInfo((UserInfo) computed);
    }

    @Override
    protected void onResultReady(Object data) {
        saveUserInfo((UserInfo) data);
    }

    protected boolean isLocalFirst() {
        return type == 0;
    }

    protected UserInfo loadLocalUserInfo() {
        return isLocalFirst() ? api.userLocal.getUser(0) : null;
    }

    protected UserInfo loadRemoteUserInfo() throws NetworkException, NetworkException2 {
        return api.userRemote.getUserInfo(type);
    }

    protected void cacheUserInfo(UserInfo data) {
        if (data != null && isLocalFirst()) {
            api.userLocal.putUser(data);
        }
    }

    protected void saveUserInfo(UserInfo data) {
        if (isLocalFirst()) {
            BaseApplication.getInstance().setUser(data);
        }
        // The app user is set before super forwards the data to onSuccess, so the callback already
        // sees it in place.
        super.onResultReady(data);
    }
}
