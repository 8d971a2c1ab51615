/*
 * School record from JSON with an id and a name; create returns null for a null payload, so an
 * absent field passes straight through.
 */
package com.pelmetor.udacet.model2;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class School extends JsonModel {
    public static School create(JSONObject json) {
        return (json == null) ? null : new School(json);
    }

    public School() {
    }

    public School(JSONObject json) {
        setProps(json);
    }

    public int getId() {
        return getInt("id");
    }

    public String getName() {
        return getString("name");
    }
}
