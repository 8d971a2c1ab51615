/*
 * Background task that registers an account by phone, then logs straight in with the same username
 * and password, fetches the profile and saves the login status locally. On success it publishes
 * the user and session app-wide, sets the push alias and tags, and notifies the listener. Failures
 * go only to the listener.
 */
package com.pelmetor.udacet.task2;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model.LoginCredentials;
import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.UserInfoResultListener;
import com.pelmetor.udacet.util.AppUtils;

class RegisterTask extends BackgroundTask {

    private UserInfoResultListener listener;
    private String validationCode;
    private String password;
    private String username;
    final AsyncApiImpl owner;
    private LoginStatus loginResult;

    public RegisterTask(AsyncApiImpl asyncApiImpl, String username, String password, String validationCode, UserInfoResultListener userinforesultlistener)
    {
        owner = asyncApiImpl;
        this.username = username;
        this.password = password;
        this.validationCode = validationCode;
        listener = userinforesultlistener;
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
        // Registration must succeed before the login request is sent, since a thrown exception
        // stops every later step.
        owner.userRemote.registerWithPhone(username, validationCode, password);
        LoginCredentials logincredentials = new LoginCredentials();
        logincredentials.setUsername(username);
        logincredentials.setPassword(password);
        BaseApplication.getInstance().getAuthService().loginWithRequest(logincredentials);
        // Unlike the other tasks here, this one does not write the fetched profile to userLocal;
        // it stores only the login status.
        UserInfo userinfo = owner.userRemote.getUserInfo(0);
        loginResult = new LoginStatus();
        // Type 1 is the same value SessionLoginTask records for username/password logins.
        loginResult.setLoginType(1);
        owner.userLocal.setLoginStatus(loginResult);
        return userinfo;
    }

    @Override
    public void onError(Exception exception)
    {
        if(listener != null)
            listener.onError(exception);
    }

    public void onSuccess(UserInfo userinfo)
    {
        BaseApplication.getInstance().setUser(userinfo);
        BaseApplication.getInstance().setSession(loginResult);
        // The alias is the user id as text, or "0" when no profile came back; for example, id 42
        // gives "42".
        String alias;
        if(userinfo == null)
            alias = "0";
        else
            alias = (new StringBuilder()).append("").append(userinfo.getId()).toString();
        // The single tag is the app version name with its dots replaced by underscores, so a.b.c
        // becomes a_b_c.
        AppUtils.setPushAliasAndTags(BaseApplication.getInstance(), alias, new String[] {
            AppUtils.getVersionName().replaceAll("[\\.]", "_")
        });
        // The listener may be null. App state is updated before the listener is called.
        if(listener != null)
            listener.onSuccess(userinfo);
    }

    @Override
    public void onSuccess(Object obj)
    {
        onSuccess((UserInfo)obj);
    }
}
