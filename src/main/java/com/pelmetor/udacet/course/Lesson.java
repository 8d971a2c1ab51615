/*
 * Parses a lesson with its title, id and lock state plus two ordered module lists: learn modules
 * and exercise modules. fromJson builds each list through the module types' own parsers.
 * countUnexercised then scans the exercise list to report how many modules are still open.
 */
package com.pelmetor.udacet.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lesson {
    private int id;
    private String title;
    private boolean locked;
    private List learnModules;
    private List exerciseModules;

    /**
     * The "learn_modules" and "exercise_modules" arrays are both required, though either may be
     * empty. The first bad element in either array throws JSONException.
     */
    public static Lesson fromJson(JSONObject lessonJson) throws JSONException {
        Lesson lesson = new Lesson();
        lesson.setTitle(lessonJson.getString("title"));
        lesson.setId(lessonJson.getInt("id"));
        lesson.setLocked(lessonJson.getBoolean("locked"));
        JSONArray learnModuleArray = lessonJson.getJSONArray("learn_modules");
        int n = learnModuleArray.length();
        List<LearnModule> learnModuleList = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            learnModuleList.add(LearnModule.parseLearnModule(learnModuleArray.getJSONObject(i)));
        }
        lesson.setLearnModules(learnModuleList);
        // n is reused here for the second array's length.
        JSONArray exerciseModuleArray = lessonJson.getJSONArray("exercise_modules");
        n = exerciseModuleArray.length();
        List<ExerciseModule> exerciseModuleList = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            exerciseModuleList.add(ExerciseModule.parseExerciseModule(exerciseModuleArray.getJSONObject(i)));
        }
        lesson.setExerciseModules(exerciseModuleList);
        return lesson;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<LearnModule> getLearnModules() {
        return learnModules;
    }

    public void setLearnModules(List learnModules) {
        this.learnModules = learnModules;
    }

    public List getExerciseModules() {
        return exerciseModules;
    }

    public void setExerciseModules(List exerciseModules) {
        this.exerciseModules = exerciseModules;
    }

    /**
     * Counts the exercise modules whose flag is false; for example, flags true, false, false give
     * 2, and an empty list gives 0. It relies on exerciseModules holding ExerciseModule objects,
     * as fromJson sets it.
     */
    public int countUnexercised() {
        int count = 0;
        for (ExerciseModule exerciseModule : (List<ExerciseModule>) exerciseModules) {
            if (!exerciseModule.isExercised()) {
                count++;
            }
        }
        return count;
    }
}
