/*
 * Declares the login calls, each returning an AccessToken: from a Weibo SDK OAuth token, account
 * credentials, a code, a device id or an open-id token, plus refreshing an existing token. All of
 * them declare NetworkException and ServiceException.
 */
package com.pelmetor.udacet.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model.Credentials;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.auth.OpenIdToken;

public interface AccountApi {

    AccessToken loginWithToken(Oauth2AccessToken token) throws NetworkException, ServiceException;

    AccessToken refreshToken(AccessToken token) throws NetworkException, ServiceException;

    /**
     * The only login that also takes an existing AccessToken alongside its open-id token.
     */
    AccessToken loginWithOpenId(OpenIdToken openid, AccessToken token) throws NetworkException,
            ServiceException;

    AccessToken loginWithCredentials(Credentials credentials) throws NetworkException,
            ServiceException;

    AccessToken loginWithCode(String code) throws NetworkException, ServiceException;

    AccessToken loginWithDeviceId(String deviceId) throws NetworkException, ServiceException;

}
