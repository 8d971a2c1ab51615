/*
 * Holds a token response parsed from JSON and can write it back out in the same key layout. The
 * JSON constructor fills the fields, and getAuthorization joins the type and the token into one
 * header value. toJson emits the keys the JSON constructor reads, so a saved token can be rebuilt
 * from its own output.
 */
package com.pelmetor.udacet.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
    private String accessToken;
    private String refreshToken;
    private int expiresIn;
    private String scope;
    private String tokenType;

    public AccessToken() {
    }

    /**
     * Requires access_token, expires_in, refresh_token and scope, and throws JSONException if any
     * of them is missing. Only token_type is optional; it falls back to "Bearer" when absent.
     */
    public AccessToken(JSONObject object) throws JSONException {
        setAccessToken(object.getString("access_token"));
        setExpiresIn(object.getInt("expires_in"));
        setRefreshToken(object.getString("refresh_token"));
        setScope(object.getString("scope"));
        setTokenType(object.optString("token_type", "Bearer"));
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Joins the type and the token with one space. For example, type "Bearer" and token "abc" give
     * "Bearer abc".
     */
    public String getAuthorization() {
        return getTokenType() + ' ' + getAccessToken();
    }

    @Override
    public String toString() {
        return "AccessToken [value=" + accessToken + ", refreshValue="
                + refreshToken + ", expireIn=" + expiresIn + ", scope=" + scope
                + ", type=" + tokenType + "]";
    }

    /**
     * putOpt skips null values, so unset string fields are left out of the result. expires_in is
     * an int and is always written. Returns null only if building the object throws.
     */
    public String toJson() {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.putOpt("access_token", getAccessToken());
            object.putOpt("refresh_token", getRefreshToken());
            object.putOpt("scope", getScope());
            object.putOpt("expires_in", getExpiresIn());
            object.putOpt("token_type", getTokenType());
            json = object.toString();
        } catch (JSONException e) { /* Ignored */}
        return json;
    }

}
