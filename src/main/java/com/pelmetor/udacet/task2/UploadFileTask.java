/*
 * Uploads a file as the avatar, then fetches the user at index 0 again. In onSuccess, that fetched
 * user becomes the application's current user before it is forwarded to the TaskCallback.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

import java.io.File;

class UploadFileTask extends CallbackTask {
    final AsyncApiImpl api;
    final File file;

    UploadFileTask(AsyncApiImpl api, TaskCallback callback, File file) {
        super(callback);
        this.api = api;
        this.file = file;
    }

    @Override
    public void onSuccess(Object result) {
        onUploaded((UserInfo) result);
    }

    @Override
    public Object doInBackground() throws NetworkException, NetworkException2 {
        return uploadFile();
    }

    public UserInfo uploadFile() throws NetworkException, NetworkException2 {
        // An upload failure throws before the refetch, so the app user is left unchanged.
        api.userRemote.uploadAvatar(file);
        UserInfo user = api.userRemote.getUserInfo(0);
        api.userLocal.removeUser(user);
        return user;
    }

    public void onUploaded(UserInfo result) {
        // The app user is updated before super.onSuccess, so the callback sees the refreshed user.
        BaseApplication.getInstance().setUser(result);
        super.onSuccess(result);
    }
}
