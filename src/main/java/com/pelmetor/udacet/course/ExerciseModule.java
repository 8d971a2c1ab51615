/*
 * Extends a learn module with an exercised flag. It is parsed from the same id, kind and title
 * keys plus a required "exercised" boolean.
 */
package com.pelmetor.udacet.course;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseModule extends LearnModule {
    private boolean exercised;

    /**
     * Sets the inherited fields itself rather than calling parseLearnModule, which builds a plain
     * LearnModule instead of this subclass.
     */
    public static ExerciseModule parseExerciseModule(JSONObject moduleJson) throws JSONException {
        ExerciseModule exerciseModule = new ExerciseModule();
        exerciseModule.setId(moduleJson.getInt("id"));
        exerciseModule.setKind(moduleJson.getInt("kind"));
        exerciseModule.setTitle(moduleJson.getString("title"));
        exerciseModule.setExercised(moduleJson.getBoolean("exercised"));
        return exerciseModule;
    }

    public boolean isExercised() {
        return exercised;
    }

    public void setExercised(boolean exercised) {
        this.exercised = exercised;
    }
}
