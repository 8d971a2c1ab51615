/*
 * Holds a module's id, kind and title, read from required JSON keys. ExerciseModule builds on the
 * same three fields.
 */
package com.pelmetor.udacet.course;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnModule {
    private int id;
    private int kind;
    private String title;

    /**
     * A missing or mistyped id, kind or title throws JSONException. kind is kept as the raw
     * integer.
     */
    public static LearnModule parseLearnModule(JSONObject moduleJson) throws JSONException {
        LearnModule learnModule = new LearnModule();
        learnModule.setId(moduleJson.getInt("id"));
        learnModule.setKind(moduleJson.getInt("kind"));
        learnModule.setTitle(moduleJson.getString("title"));
        return learnModule;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
