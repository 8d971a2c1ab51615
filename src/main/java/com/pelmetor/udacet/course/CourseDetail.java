/*
 * Parses a course's detail page: its flags, texts, price, URLs and the ordered list of lessons,
 * each built by Lesson.fromJson. The three URL getters pass the stored strings through
 * UrlUtils.toResourceUrl, while the setters keep exactly what they are given.
 */
package com.pelmetor.udacet.course;

import java.util.ArrayList;
import java.util.List;

import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetail {
    private int id;
    private String title;
    private boolean purchased;
    private String evaluateUrl;
    private boolean evaluated;
    private String instructionUrl;
    private int currentLesson;
    private List lessons;
    private String evaluateText;
    private float price;

    /**
     * Only id is optional and reads as 0 when missing. Every other key is required. Any missing or
     * mistyped value, including one inside a lesson, throws JSONException before the object is
     * returned, so no partly filled course comes back.
     */
    public static CourseDetail fromJson(JSONObject courseJson) throws JSONException {
        CourseDetail courseDetail = new CourseDetail();
        courseDetail.setId(courseJson.optInt("id"));
        courseDetail.setPurchased(courseJson.getBoolean("has_purchased"));
        courseDetail.setTitle(courseJson.getString("title"));
        courseDetail.setCurrentLesson(courseJson.getInt("current_lesson"));
        courseDetail.setEvaluated(courseJson.getBoolean("has_evaluate"));
        courseDetail.setEvaluateText(courseJson.getString("evaluate_text"));
        courseDetail.setEvaluateUrl(courseJson.getString("evaluate_url"));
        // price is read as a double and narrowed to float, so a value such as 19.99 keeps only
        // float precision.
        courseDetail.setPrice((float) courseJson.getDouble("price"));
        courseDetail.setInstructionUrl(courseJson.getString("instruction_url"));
        JSONArray lessonsArray = courseJson.getJSONArray("lessons");
        int n = lessonsArray.length();
        // Lessons keep their array order, so an index in this list matches the same index in the
        // "lessons" array.
        List<Lesson> lessons = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            lessons.add(Lesson.fromJson(lessonsArray.getJSONObject(i)));
        }
        courseDetail.setLessons(lessons);
        return courseDetail;
    }

    public String getInstructionUrl() {
        return UrlUtils.toResourceUrl(instructionUrl);
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isEvaluated() {
        return evaluated;
    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }

    public String getEvaluateText() {
        return evaluateText;
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
    }

    public String getEvaluateUrl() {
        return UrlUtils.toResourceUrl(evaluateUrl);
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the current_lesson value as read. fromJson does not relate it to the lessons list.
     */
    public int getCurrentLesson() {
        return currentLesson;
    }

    public void setCurrentLesson(int currentLesson) {
        this.currentLesson = currentLesson;
    }

    public List<Lesson> getLessons() {
        return lessons;
    }

    public void setLessons(List lessons) {
        this.lessons = lessons;
    }
}
