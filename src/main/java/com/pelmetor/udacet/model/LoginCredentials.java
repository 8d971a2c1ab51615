/*
 * Stores a username and password as keys of a JSONObject created in the constructor; the
 * Credentials getters read back the same keys that the setters write.
 */
package com.pelmetor.udacet.model;

import org.json.JSONObject;

public class LoginCredentials extends JsonModel implements Credentials {

    public LoginCredentials() {
        setProps(new JSONObject());
    }

    public String getStoredUsername() {
        return getString("username");
    }

    public void setUsername(String value) {
        putValue("username", value);
    }

    public void setPassword(String value) {
        putValue("password", value);
    }

    @Override
    public String getUsername() {
        return getStoredUsername();
    }

    @Override
    public String getPassword() {
        return getString("password");
    }
}
