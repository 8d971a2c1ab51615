/*
 * Login state held as JSON: the login type and whether new notifications are waiting.
 */
package com.pelmetor.udacet.model2;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class LoginStatus extends JsonModel {
    public LoginStatus() {
        // An empty JSON object, not a missing one, lets the getters and setters work on a fresh
        // instance.
        setProps(new JSONObject());
    }

    public LoginStatus(JSONObject json) {
        setProps(json);
    }

    public int getLoginType() {
        return getInt("login_type");
    }

    public void setLoginType(int type) {
        putValue("login_type", type);
    }

    public boolean hasNewNotifications() {
        return getBoolean("has_new_notifications");
    }

    public void setHasNewNotifications(boolean value) {
        putValue("has_new_notifications", value);
    }
}
