package com.pelmetor.udacet.model.achievement;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

/**
 * An achievement the user has reached: title, icon, count, and a link opened when its interact
 * type is 1 (0: nothing to open).
 */
public class Achievement extends JsonModel {

    /**
     * Sets the JSON as the new model's properties; each getter then reads one key from it.
     */
    public static Achievement fromJson(JSONObject json) {
        Achievement a = new Achievement();
        a.setProps(json);
        return a;
    }

    public String getTitle() {
        return getString("title");
    }

    public String getIconUrl() {
        return getString("icon");
    }

    public int getCount() {
        return getInt("count");
    }

    public int getInteractType() {
        return getInt("interact_type");
    }

    public String getLink() {
        return getString("link");
    }
}
