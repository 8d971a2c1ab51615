/*
 * Holds an access token, its openid, its expiry and its creation time. The JSON constructor reads
 * them, and toJson writes them back under the same keys, so a stored token can be rebuilt from
 * that output.
 */
package com.pelmetor.udacet.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenIdToken {
    private long keyCreateTime;
    private String openId;
    private long expiresIn;
    private String accessToken;

    public OpenIdToken() {
    }

    /**
     * KEY_CREATE_TIME is optional and reads as 0 when absent. openid, access_token and expires_in
     * are required and throw JSONException if missing.
     */
    public OpenIdToken(JSONObject object) throws JSONException {
        setKeyCreateTime(object.optLong("KEY_CREATE_TIME"));
        setOpenId(object.getString("openid"));
        setAccessToken(object.getString("access_token"));
        setExpiresIn(object.getLong("expires_in"));
    }

    public long getKeyCreateTime() {
        return keyCreateTime;
    }

    public void setKeyCreateTime(long keyCreateTime) {
        this.keyCreateTime = keyCreateTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * putOpt skips null strings, but both long fields are always written. The output therefore
     * parses back through the JSON constructor when openid and access_token are set. Returns null
     * if building fails.
     */
    public String toJson() {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.putOpt("access_token", getAccessToken());
            object.putOpt("openid", getOpenId());
            object.putOpt("expires_in", getExpiresIn());
            object.putOpt("KEY_CREATE_TIME", getKeyCreateTime());
            json = object.toString();
        } catch (JSONException e) { /* Ignored */}
        return json;
    }
}
