/*
 * Maps a JSON object with access_token and openid into a plain holder of those two strings.
 */
package com.pelmetor.udacet.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenIdCredential {
    private String accessToken;
    private String openId;

    /**
     * Both keys are required. A missing one throws JSONException, and no credential is returned.
     */
    public static OpenIdCredential fromJson(JSONObject object) throws JSONException {
        OpenIdCredential credential = new OpenIdCredential();
        credential.setAccessToken(object.getString("access_token"));
        credential.setOpenId(object.getString("openid"));
        return credential;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
