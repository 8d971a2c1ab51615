/*
 * Plain holder of a user id and username, filled by parse with optional lookups, so missing keys
 * give 0 and an empty string instead of failing.
 */
package com.pelmetor.udacet.model;

import org.json.JSONObject;

public class User {

    private String username;
    private int id;

    public User() {

    }

    public static User parse(JSONObject props) {
        User v = new User();
        v.setId(props.optInt("id"));
        v.setUsername(props.optString("username"));
        return v;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
