/*
 * Stores sign-in tokens as JSON strings in a LocalDataStore, all in category 0 under the keys
 * token_banker, token_tencent and token_weibo. Setting a null token removes its key. Every getter
 * returns null when nothing is stored or the stored text does not parse. AccessToken and
 * OpenIdToken convert themselves through toJson and a JSONObject constructor, while the
 * Oauth2AccessToken is mapped by hand to the uid, access_token and expires_in fields.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.storage.LocalDataStore;
import com.pelmetor.udacet.storage.TokenStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalTokenStore implements TokenStore {

	/**
	 * Must be set through setLocalData before any token call is made.
	 */
	private LocalDataStore localDataStore;

	public void setLocalData(LocalDataStore localData) {
		this.localDataStore = localData;
	}

	@Override
	public AccessToken getBankerToken() {
		// With SqliteLocalDataStore, category 0 is also the common category, so
		// getCommonValue("token_banker") reads this same row.
		String data = localDataStore.getValue(0, "token_banker");
		// Covers an empty string and also null, which the SQLite store returns both for a missing
		// row and for a failed read.
		if (TextUtils.isEmpty(data))
			return null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			return new AccessToken(jsonObject);
		} catch (JSONException ex) {
			return null;
		}
	}

	@Override
	public void setBankerToken(AccessToken token) {
		if (token == null) {
			localDataStore.removeValue(0, "token_banker");
		} else {
			String data = token.toJson();
			localDataStore.putValue(0, "token_banker", data);
		}
	}

	@Override
	public OpenIdToken getTencentToken() {
		String data = localDataStore.getValue(0, "token_tencent");
		if (TextUtils.isEmpty(data))
			return null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			return new OpenIdToken(jsonObject);
		} catch (JSONException ex) {
			return null;
		}
	}

	@Override
	public void setTencentToken(OpenIdToken tencentToken) {
		if (tencentToken == null) {
			localDataStore.removeValue(0, "token_tencent");
		} else {
			localDataStore.putValue(0, "token_tencent", tencentToken.toJson());
		}
	}

	@Override
	public Oauth2AccessToken getWeiboToken() {
		String data = localDataStore.getValue(0, "token_weibo");
		if (TextUtils.isEmpty(data))
			return null;
		try {
			Oauth2AccessToken weiboToken = new Oauth2AccessToken();
			JSONObject jsonObject = new JSONObject(data);
			// The opt getters do not throw: a missing uid or access_token becomes an empty string,
			// and a missing expires_in becomes 0.
			weiboToken.setUid(jsonObject.optString("uid"));
			weiboToken.setToken(jsonObject.optString("access_token"));
			weiboToken.setExpiresTime(jsonObject.optLong("expires_in"));
			return weiboToken;
		} catch (JSONException ex) {
			return null;
		}
	}

	@Override
	public void setWeiboToken(Oauth2AccessToken token) {
		if (token == null) {
			localDataStore.removeValue(0, "token_weibo");
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("uid", token.getUid());
				jsonObject.put("access_token", token.getToken());
				jsonObject.put("expires_in", token.getExpiresTime());
				localDataStore.putValue(0, "token_weibo", jsonObject.toString());
			} catch (JSONException ex) {
				// If building the JSON fails, any previously stored token is removed rather than
				// left in place.
				localDataStore.removeValue(0, "token_weibo");
			}
		}
	}

	@Override
	public void clearBankerToken() {
		localDataStore.removeValue(0, "token_banker");
	}

	@Override
	public void clearTencentToken() {
		localDataStore.removeValue(0, "token_tencent");
	}

}
