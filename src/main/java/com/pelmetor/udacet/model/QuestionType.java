/*
 * Reads kind, kind name, completed count and accuracy from a question-type JSON object; the int
 * fields default to 0 when absent.
 */
package com.pelmetor.udacet.model;

import org.json.JSONObject;

public class QuestionType extends JsonModel {

    /**
     * Returns null for null input, which lets callers skip missing entries.
     */
    public static QuestionType parse(JSONObject props) {
        return props == null ? null : new QuestionType(props);
    }

    public QuestionType() {

    }

    public QuestionType(JSONObject props) {
        setProps(props);
    }

    public int getKind() {
        return getInt("kind");
    }

    public int getCompleteCount() {
        return getInt("complete_count");
    }

    public String getKindName() {
        return getString("kind_name");
    }

    public int getAccuracy() {
        return getInt("accuracy");
    }
}
