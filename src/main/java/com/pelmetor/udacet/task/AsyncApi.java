/*
 * Declares the app's asynchronous account operations: login by open-id token, Weibo token, code or
 * password, account registration, file upload, and loading or updating user info. Each method
 * returns a Future at once and reports the outcome through the callback it is given. Several
 * operations are overloaded only by callback type, and AsyncApiImpl picks a different task for
 * each overload.
 */
package com.pelmetor.udacet.task;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.model2.UserInfo;

import java.io.File;
import java.util.concurrent.Future;

public interface AsyncApi {
    Future loginWithCredentials(OpenIdToken credentials, TaskCallback callback);

    Future loginWithCredentials(OpenIdToken credentials, UserInfoCallback callback);

    Future loginWithToken(Oauth2AccessToken credentials, TaskCallback callback);

    Future loginWithToken(Oauth2AccessToken credentials, UserInfoCallback callback);

    /**
     * AsyncApiImpl passes rankType to FetchUserInfoTask, which treats 0 as local-first and any
     * other value as remote-only.
     */
    Future getUserInfoByType(int rankType, ProgressCallback callback);

    Future uploadFile(File fileUri, TaskCallback callback);

    Future updateUserInfo(UserInfo user, TaskCallback callback);

    Future loginWithCode(String code, TaskCallback callback);

    Future loginWithCode(String code, UserInfoCallback callback);

    Future loginWithPassword(String phoneOrEmail, String password, UserInfoCallback callback);

    Future registerAccount(String phoneOfEmail, String password, String verityCode, TaskCallback callback);

    Future registerAccount(String phoneOfEmail, String password, String verityCode, UserInfoResultListener baseCallback);

    Future loadUserInfo(UserInfoReceiver callback);

    Future loadUserInfo(UserInfoCallback callback);
}
