/*
 * Wraps an exam-level JSON record and maps its id to a label resource and a fixed display name.
 * Only ids 1 and 3 are recognized; any other id gets the not-chosen label and an empty name.
 */
package com.pelmetor.udacet.model2;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class ExamLevel extends JsonModel {
    public static ExamLevel create(JSONObject json) {
        // Null-safe factory, so callers can pass an absent JSON field straight through.
        return (json == null) ? null : new ExamLevel(json);
    }

    public ExamLevel() {
        // Id 0 is not a recognized id, so a new level reads as not chosen.
        setId(0);
    }

    public ExamLevel(JSONObject json) {
        setProps(json);
    }

    public int getId() {
        return getInt("id");
    }

    public void setId(int id) {
        putValue("id", id);
    }

    // string resource for the exam label
    public int getLabelRes() {
        int res;
        switch (getId()) {
            case 1:
                res = R.string.level_cet4;
                break;
            case 3:
                res = R.string.level_cet6;
                break;
            default:
                res = R.string.not_choose;
                break;
        }

        return res;
    }

    public String getName() {
        String name = "";

        switch (getId()) {
            case 1:
                name = "四级";
                break;
            case 3:
                name = "六级";
                break;
        }

        return name;
    }
}
