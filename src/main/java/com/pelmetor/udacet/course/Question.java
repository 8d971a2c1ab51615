/*
 * Holds one question's summary text, origin, kind, id and the user's result code, all read from
 * required JSON keys.
 */
package com.pelmetor.udacet.course;

import org.json.JSONException;
import org.json.JSONObject;

public class Question {
    private String abstractText;
    private String origin;
    private int kind;
    private int id;
    private int userResult;

    /**
     * The JSON key "abstract" is stored as abstractText. user_result must be an integer, and any
     * missing key throws JSONException.
     */
    public static Question fromJson(JSONObject json) throws JSONException {
        Question question = new Question();
        question.setAbstractText(json.getString("abstract"));
        question.setOrigin(json.getString("origin"));
        question.setKind(json.getInt("kind"));
        question.setId(json.getInt("id"));
        question.setUserResult(json.getInt("user_result"));
        return question;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserResult() {
        return userResult;
    }

    public void setUserResult(int userResult) {
        this.userResult = userResult;
    }
}
