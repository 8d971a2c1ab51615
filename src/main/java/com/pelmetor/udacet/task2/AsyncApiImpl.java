/*
 * Implements AsyncApi by wrapping each request in a task object that receives this instance, so
 * the task can reach the remote MainApi and local UserCache held here. Each task is started on the
 * application's cached image executor, and its Future is returned at once while results arrive
 * through the callback. All overloads taking a UserInfoCallback go to SessionLoginTask. The
 * TaskCallback login overloads instead use one task class per login kind: LoginTask,
 * LoginByTokenTask or LoginByCodeTask.
 */
package com.pelmetor.udacet.task2;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.api.MainApi;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.storage.UserCache;
import com.pelmetor.udacet.task.AsyncApi;
import com.pelmetor.udacet.task.ProgressCallback;
import com.pelmetor.udacet.task.TaskCallback;
import com.pelmetor.udacet.task.UserInfoCallback;
import com.pelmetor.udacet.task.UserInfoReceiver;
import com.pelmetor.udacet.task.UserInfoResultListener;

import java.io.File;
import java.util.concurrent.Future;

public class AsyncApiImpl implements AsyncApi {
    /**
     * Remote API the tasks call to bind accounts, fetch users and upload. It must be set through
     * setUserRemote before any operation runs, since tasks such as LoginTask dereference it
     * directly.
     */
    MainApi userRemote;
    /**
     * Local user cache. Tasks read its entry at index 0 as a fallback and store freshly fetched
     * users in it. It must be set before use, like userRemote.
     */
    UserCache userLocal;

    public void setUserLocal(UserCache userLocal) {
        this.userLocal = userLocal;
    }

    public void setUserRemote(MainApi userRemote) {
        this.userRemote = userRemote;
    }

    @Override
    public Future uploadFile(File fileUri, TaskCallback callback) {
        return new UploadFileTask(this, callback, fileUri).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loginWithCredentials(OpenIdToken credentials, TaskCallback callback) {
        return new LoginTask(this, callback, credentials).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loginWithCredentials(OpenIdToken credentials, UserInfoCallback callback) {
        return new SessionLoginTask(this, credentials, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loginWithToken(Oauth2AccessToken token, TaskCallback callback) {
        return new LoginByTokenTask(this, callback, token).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loginWithToken(Oauth2AccessToken credentials, UserInfoCallback callback) {
        return new SessionLoginTask(this, credentials, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future getUserInfoByType(int rankType, ProgressCallback callback) {
        // rankType 0 makes the task read and refresh the local cache and the app user; other
        // values only report the remote result.
        return new FetchUserInfoTask(this, callback, rankType).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future updateUserInfo(UserInfo user, TaskCallback callback) {
        return new FetchTask(this, user, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loginWithCode(String code, TaskCallback callback) {
        return new LoginByCodeTask(this, callback, code).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loginWithCode(String code, UserInfoCallback callback) {
        return new SessionLoginTask(this, code, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loginWithPassword(String phoneOrEmail, String password, UserInfoCallback callback) {
        return new SessionLoginTask(this, phoneOrEmail, password, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future registerAccount(String phoneOfEmail, String password, String verityCode, TaskCallback callback) {
        // Same inputs as the overload below; only the delivery differs, with TaskCallback events
        // here instead of a UserInfoResultListener.
        return new SubmitTask(this, phoneOfEmail, password, verityCode, callback)
                .executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future registerAccount(String phoneOfEmail, String password, String verityCode, UserInfoResultListener baseCallback) {
        return new RegisterTask(this, phoneOfEmail, password, verityCode, baseCallback)
                .executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loadUserInfo(UserInfoReceiver callback) {
        return new LoadUserInfoTask(this, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public Future loadUserInfo(UserInfoCallback callback) {
        // Loading with a UserInfoCallback shares SessionLoginTask with the login flows.
        return new SessionLoginTask(this, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }
}
