/*
 * Declares persistence for three sign-in tokens: an AccessToken, an OpenIdToken and an
 * Oauth2AccessToken. Each can be read and set, and clear methods are given for the first two.
 */
package com.pelmetor.udacet.storage;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.auth.OpenIdToken;

public interface TokenStore {

	AccessToken getBankerToken();

	void setWeiboToken(Oauth2AccessToken token);

	void setBankerToken(AccessToken token);

	void setTencentToken(OpenIdToken tencentToken);

	OpenIdToken getTencentToken();

	Oauth2AccessToken getWeiboToken();

	void clearBankerToken();

	void clearTencentToken();

}
