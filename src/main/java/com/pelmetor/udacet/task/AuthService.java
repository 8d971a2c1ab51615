/*
 * Synchronous authentication contract. Each login variant exchanges a credential for an
 * AccessToken that getToken later returns, refreshToken replaces and logout discards. Login and
 * refresh calls block on the network and signal failure with NetworkException or
 * NetworkException2.
 */
package com.pelmetor.udacet.task;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model.Credentials;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.auth.OpenIdToken;

public interface AuthService {
    /**
     * In AuthServiceImpl this throws AuthException when no token is in memory or in the store.
     */
    AccessToken getToken() throws AuthException;

    /**
     * 登陆
     *
     * @throws NetworkException
     */
    AccessToken loginWithCredentials(OpenIdToken credentials) throws NetworkException,
            NetworkException2;

    /**
     * 登陆
     *
     * @throws NetworkException
     */
    AccessToken loginWithRequest(Credentials credentials) throws NetworkException,
            NetworkException2;

    /**
     * 登陆
     *
     * @param token 微博第三方的登陆参数
     * @throws NetworkException
     */
    AccessToken loginWithToken(Oauth2AccessToken token) throws NetworkException,
            NetworkException2;

    /**
     * 登陆
     *
     * @throws NetworkException
     */
    AccessToken loginWithCode(String code) throws NetworkException,
            NetworkException2;

    /**
     * In AuthServiceImpl this discards the current token first, then signs in with the code as a
     * device id.
     */
    AccessToken reloginWithCode(String code) throws NetworkException,
            NetworkException2;

    void refreshToken() throws NetworkException, NetworkException2;

    void logout();

    /**
     * AuthServiceImpl answers from the current user's bindings alone.
     */
    boolean isLoggedIn(String code);
}
