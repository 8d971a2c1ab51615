/*
 * Region record from JSON with an id, a name, a location type and a flag for whether it has child
 * regions; create returns null for a null payload.
 */
package com.pelmetor.udacet.model2;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class Region extends JsonModel {
    public static Region create(JSONObject json) {
        return (json == null) ? null : new Region(json);
    }

    public Region() {
    }

    public Region(JSONObject json) {
        setProps(json);
    }

    public int getId() {
        return getInt("id");
    }

    public String getName() {
        return getString("name");
    }

    public int getLocType() {
        return getInt("loc_type");
    }

    public boolean hasChildren() {
        return getBoolean("child_exist");
    }
}
