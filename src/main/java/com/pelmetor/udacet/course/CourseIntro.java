/*
 * Holds a course's introduction text, level explanation, footnote and the minimum and maximum
 * evaluation times, all read from JSON.
 */
package com.pelmetor.udacet.course;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseIntro {
    private String introduction;
    private String levelExplanation;
    private String footnote;
    private int evaluationMaxTime;
    private int evaluationMinTime;

    /**
     * All five keys are required, and a missing one throws JSONException. The two time values are
     * stored as read, without being compared to each other.
     */
    public static CourseIntro fromJson(JSONObject json) throws JSONException {
        CourseIntro courseIntro = new CourseIntro();
        courseIntro.setIntroduction(json.getString("introduction"));
        courseIntro.setLevelExplanation(json.getString("level_explanation"));
        courseIntro.setFootnote(json.getString("footnote"));
        courseIntro.setEvaluationMaxTime(json.getInt("evaluation_max_time"));
        courseIntro.setEvaluationMinTime(json.getInt("evaluation_min_time"));
        return courseIntro;
    }

    public String getFootnote() {
        return footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLevelExplanation() {
        return levelExplanation;
    }

    public void setLevelExplanation(String levelExplanation) {
        this.levelExplanation = levelExplanation;
    }

    public int getEvaluationMaxTime() {
        return evaluationMaxTime;
    }

    public void setEvaluationMaxTime(int evaluationMaxTime) {
        this.evaluationMaxTime = evaluationMaxTime;
    }

    public int getEvaluationMinTime() {
        return evaluationMinTime;
    }

    public void setEvaluationMinTime(int evaluationMinTime) {
        this.evaluationMinTime = evaluationMinTime;
    }
}
