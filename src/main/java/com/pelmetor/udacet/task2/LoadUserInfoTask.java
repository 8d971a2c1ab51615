/*
 * Loads the signed-in user, trying the remote API first and falling back to the local cache on
 * network errors. An auth error leads to one token refresh and a retry. If no user is obtained,
 * all local user data and tokens are wiped and an AuthException is thrown. On success, the user
 * and login status become the application's state and the push alias is set.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.AuthService;
import com.pelmetor.udacet.task.UserInfoReceiver;
import com.pelmetor.udacet.util.AppUtils;

class LoadUserInfoTask extends BackgroundTask {
    final AsyncApiImpl api;

    private UserInfoReceiver callback;
    /**
     * Set by loadUserInfo only after every check passes, then read by onUserInfoLoaded.
     */
    private LoginStatus session;

    @Override
    public void onSuccess(Object result) {
        onUserInfoLoaded((UserInfo) result);
    }

    @Override
    public Object doInBackground() throws AuthException {
        return loadUserInfo();
    }

    public LoadUserInfoTask(AsyncApiImpl api, UserInfoReceiver callback) {
        this.api = api;
        this.callback = callback;
    }

    public UserInfo loadUserInfo() throws AuthException {
        AuthService authService = BaseApplication.getInstance().getAuthService();

        UserInfo userInfo = null;
        try {
            userInfo = api.userRemote.getUserInfo(0);
        } catch (NetworkException e) {
            userInfo = api.userLocal.getUser(0);
        } catch (AuthException e) {
            // After a refresh and retry, a network failure falls back to the cache. Any other
            // failure leaves userInfo null, so the wipe below runs.
            try {
                authService.refreshToken();
                userInfo = api.userRemote.getUserInfo(0);
            } catch (Exception e2) {
                if (e2 instanceof NetworkException || e2 instanceof NetworkException2) {
                    userInfo = api.userLocal.getUser(0);
                }
            }
        } catch (NetworkException2 e) {
            userInfo = api.userLocal.getUser(0);
        }

        if (userInfo == null) {
            api.userLocal.removeUserAt(0);
            api.userLocal.clear();
            authService.logout();
            throw new AuthException("cannot get user info");
        }

        api.userLocal.putUser(userInfo);

        // Even with a user in hand, a login type of 0 or less fails the load, and type 2 also
        // requires a valid Tencent session.
        int loginType = api.userLocal.getLoginStatus().getLoginType();
        if (loginType <= 0) {
            throw new AuthException("login type missed");
        }

        if (loginType == 2) {
            if (!BaseApplication.getInstance().getTencent().isSessionValid()) {
                throw new AuthException("tencent session invalid");
            }
        }

        session = api.userLocal.getLoginStatus();
        return userInfo;
    }

    @Override
    public void onError(Exception e) {
        // Only an AuthException clears the app's user and session. Every error resets the push
        // alias to 0 and gives the receiver null.
        if (e instanceof AuthException) {
            BaseApplication.getInstance().setUser(null);
            BaseApplication.getInstance().setSession(null);
        }
        AppUtils.setPushAliasAndTags(BaseApplication.getInstance(), "0", new String[]{AppUtils.getVersionName().replaceAll("[\\.]", "_")});
        if (callback != null) {
            callback.onUserInfo(null);
        }
    }

    public void onUserInfoLoaded(UserInfo result) {
        BaseApplication.getInstance().setUser(result);
        BaseApplication.getInstance().setSession(session);
        // The alias is the user id as text, or 0 without a user. The tag is the version name with
        // dots replaced, for example 2.3.1 becomes 2_3_1.
        AppUtils.setPushAliasAndTags(BaseApplication.getInstance(), result == null ? "0" :  result.getId() + "", new String[]{AppUtils.getVersionName().replaceAll("[\\.]", "_")});
        if (callback != null) {
            callback.onUserInfo(result);
        }
    }
}
