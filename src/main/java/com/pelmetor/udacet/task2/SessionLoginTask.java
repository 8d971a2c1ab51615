/*
 * Background task that logs a user in by one of five routes, chosen by which constructor was used,
 * then fetches and stores the profile and login status. onStart first clears old cookies. doWork
 * authenticates and loads the user. onSuccess publishes the user and session app-wide, sets the
 * push alias and tags, then calls the callback. Errors go only to the callback.
 */
package com.pelmetor.udacet.task2;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.DeviceInfo;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model.LoginCredentials;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.AuthService;
import com.pelmetor.udacet.task.UserInfoCallback;
import com.pelmetor.udacet.util.AppUtils;

class SessionLoginTask extends BackgroundTask {

    private Oauth2AccessToken accessToken;
    private UserInfoCallback callback;
    private OpenIdToken credentials;
    private String password;
    private String username;
    final AsyncApiImpl owner;
    private String userId;
    /**
     * Starts as an empty status; doWork replaces it with the status read back from userLocal after
     * login.
     */
    private LoginStatus loginResult = new LoginStatus();

    public SessionLoginTask(AsyncApiImpl asyncApiImpl, Oauth2AccessToken oauth2accesstoken, UserInfoCallback userinfocallback)
    {
        owner = asyncApiImpl;
        accessToken = oauth2accesstoken;
        callback = userinfocallback;
    }

    /**
     * With no credentials given, doWork falls through to the device-id login.
     */
    public SessionLoginTask(AsyncApiImpl asyncApiImpl, UserInfoCallback userinfocallback) {
        owner = asyncApiImpl;
        callback = userinfocallback;
    }

    public SessionLoginTask(AsyncApiImpl asyncApiImpl, OpenIdToken openidtoken, UserInfoCallback userinfocallback) {
        owner = asyncApiImpl;
        credentials = openidtoken;
        callback = userinfocallback;
    }

    public SessionLoginTask(AsyncApiImpl asyncApiImpl, String userId, UserInfoCallback userinfocallback)
    {
        owner = asyncApiImpl;
        this.userId = userId;
        callback = userinfocallback;
    }

    public SessionLoginTask(AsyncApiImpl asyncApiImpl, String username, String password, UserInfoCallback userinfocallback)
    {
        owner = asyncApiImpl;
        this.username = username;
        this.password = password;
        callback = userinfocallback;
    }

    @Override
    public Object doInBackground()
        throws NetworkException, NetworkException2
    {
        return doWork();
    }

    // Clears the cookies left by a previous session before logging in.
    @Override
    @TargetApi(21)
    public void onStart()
    {
        super.onStart();
        // On Lollipop and later, cookies are removed asynchronously and the flush happens in the
        // callback. Older versions clear them synchronously, set the uck cookie to an empty value
        // with path / for the API URL, and sync explicitly.
        if(DeviceInfo.isLollipopOrLater())
        {
            CookieManager.getInstance().removeAllCookies(new CookieFlushCallback(this));
            return;
        } else
        {
            CookieSyncManager.createInstance(BaseApplication.getInstance());
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().setCookie(BaseApplication.getInstance().getConfig("url.server.api"), "uck=; path=/");
            CookieSyncManager.getInstance().sync();
            return;
        }
    }

    /**
     * Uses the first route that applies, in this fixed order: OpenID token (type 2), username and
     * password both non-empty (type 1), user id (type 4), access token (type 5), else device id
     * (type 3). A username without a password therefore falls through to the later routes.
     */
    public UserInfo doWork()
        throws NetworkException, NetworkException2
    {
        AuthService authservice = BaseApplication.getInstance().getAuthService();
        int loginType;
        if(credentials != null)
        {
            loginType = 2;
            authservice.loginWithCredentials(credentials);
        } else
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
        {
            loginType = 1;
            LoginCredentials logincredentials = new LoginCredentials();
            logincredentials.setUsername(username);
            logincredentials.setPassword(password);
            authservice.loginWithRequest(logincredentials);
        } else
        if(!TextUtils.isEmpty(userId))
        {
            loginType = 4;
            authservice.loginWithCode(userId);
        } else
        if(accessToken != null)
        {
            loginType = 5;
            authservice.loginWithToken(accessToken);
        } else
        {
            // A stored device id is reused. If none exists, one is generated from DeviceInfo's
            // device id and MAC address and saved before the login request.
            String deviceId = BaseApplication.getInstance().getDeviceRegistry().getDeviceId();
            if(TextUtils.isEmpty(deviceId))
                deviceId = BaseApplication.getInstance().getDeviceRegistry().generateDeviceId(DeviceInfo.getInstance().getDeviceId(), DeviceInfo.getInstance().getMacAddress());
            // Throws NetworkException2 when generation also yields nothing, before any login
            // request is made.
            if(TextUtils.isEmpty(deviceId))
                throw new NetworkException2("device id is empty");
            BaseApplication.getInstance().getDeviceRegistry().saveDeviceId(deviceId);
            authservice.reloginWithCode(deviceId);
            loginType = 3;
        }
        UserInfo userinfo = owner.userRemote.getUserInfo(0);
        owner.userLocal.putUser(userinfo);
        owner.userLocal.commit();
        // The recorded login_type is the route number chosen above, for example 1 for username and
        // password; the status read back next is what onSuccess installs.
        owner.userLocal.putValue("login_type", Integer.valueOf(loginType));
        loginResult = owner.userLocal.getLoginStatus();
        return userinfo;
    }

    @Override
    public void onError(Exception exception)
    {
        if(callback != null)
            callback.onError(exception);
    }

    public void onSuccess(UserInfo userinfo)
    {
        BaseApplication.getInstance().setUser(userinfo);
        BaseApplication.getInstance().setSession(loginResult);
        String alias;
        String tags[];
        // Same alias and tag rules as registration: the user id as text or "0", and the version
        // name with dots turned into underscores.
        if(userinfo == null)
            alias = "0";
        else
            alias = (new StringBuilder()).append("").append(userinfo.getId()).toString();
        tags = new String[1];
        tags[0] = AppUtils.getVersionName().replaceAll("[\\.]", "_");
        AppUtils.setPushAliasAndTags(BaseApplication.getInstance(), alias, tags);
        // The app-wide user, session and push settings are updated before the callback runs, so
        // the callback sees the new state.
        if(callback != null)
            callback.onSuccess(userinfo);
    }

    @Override
    public void onSuccess(Object obj)
    {
        onSuccess((UserInfo)obj);
    }
}
