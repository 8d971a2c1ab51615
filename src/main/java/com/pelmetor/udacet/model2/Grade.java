/*
 * Grade record backed by JSON whose display name comes from a fixed id-to-name table, not from the
 * JSON itself.
 */
package com.pelmetor.udacet.model2;

import android.util.SparseArray;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class Grade extends JsonModel {
    /**
     * Shared by all instances and publicly mutable; its keys are the grade ids that getName can
     * resolve.
     */
    public static SparseArray NAMES  = new SparseArray(10);

    static {
        NAMES.append(100, "其他");
        NAMES.append(2, "高中");
        NAMES.append(1, "大学");
        NAMES.append(51, "大一");
        NAMES.append(52, "大二");
        NAMES.append(53, "大三");
        NAMES.append(54, "大四");
        NAMES.append(55, "大五");
        NAMES.append(60, "研究生");
    }

    public static Grade create(JSONObject json) {
        return (json == null) ? null : new Grade(json);
    }

    public Grade() {
        // Id 0 is not a key in NAMES, so a default grade has a null name.
        setId(0);
    }

    public Grade(JSONObject json) {
        setProps(json);
    }

    public int getId() {
        return getInt("id");
    }

    /**
     * The group the grade belongs to, 0 when the grade names none.
     */
    public int getGroup() {
        return getInt("group");
    }

    public void setId(int id) {
        putValue("id", id);
    }

    public String getName() {
        // SparseArray.get returns null for an id that is not in the table, so callers must handle
        // a null name.
        return (String) NAMES.get(getId());
    }
}
