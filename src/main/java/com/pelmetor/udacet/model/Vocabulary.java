/*
 * Reads total and mastered counts from vocabulary JSON, each defaulting to 0; parse maps null JSON
 * to null.
 */
package com.pelmetor.udacet.model;

import org.json.JSONObject;

public class Vocabulary extends JsonModel {

    public static Vocabulary parse(JSONObject props) {
        return props == null ? null : new Vocabulary(props);
    }

    public Vocabulary() {

    }

    public Vocabulary(JSONObject props) {
        setProps(props);
    }

    public int getTotalCount() {
        return getInt("total_count");
    }

    public int getMasteredCount() {
        return getInt("mastered_count");
    }
}
