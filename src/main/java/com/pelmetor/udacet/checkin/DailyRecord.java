/*
 * Represents one day's study record parsed from JSON. It has an optional day count, note and date,
 * plus counts and course names taken from a nested details object. fromJson fills the fields, and
 * toJson writes them back, always placing the details under "things".
 */
package com.pelmetor.udacet.checkin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyRecord {
    private int days;
    private int vocabularyCount;
    private int questionCount;
    private List course;
    private String note;
    private String date;

    /**
     * days, note and date are optional and keep their defaults (0, null, null) when absent. The
     * details object itself is required: if neither "tings" nor "things" is present, getJSONObject
     * throws JSONException.
     */
    public static DailyRecord fromJson(JSONObject object) throws JSONException {
        DailyRecord dailyRecord = new DailyRecord();
        if (object.has("days")) {
            dailyRecord.setDays(object.getInt("days"));
        }
        if (object.has("note")) {
            dailyRecord.setNote(object.getString("note"));
        }
        if (object.has("date")) {
            dailyRecord.setDate(object.getString("date"));
        }
        // The details may come under "tings" as well as under "things"
        JSONObject thingsObject;
        // When both keys exist, "tings" is used and "things" is ignored.
        if (object.has("tings")) {
            thingsObject = object.getJSONObject("tings");
        } else {
            thingsObject = object.getJSONObject("things");
        }

        // Counts that are missing from the details object stay 0.
        if (thingsObject.has("vocabulary_count")) {
            dailyRecord.setVocabularyCount(thingsObject.getInt("vocabulary_count"));
        }
        if (thingsObject.has("question_count")) {
            dailyRecord.setQuestionCount(thingsObject.getInt("question_count"));
        }
        List<String> courseList;
        // A missing course array yields an empty list rather than null. So after fromJson,
        // getCourse returns a list that toJson can iterate.
        if (!thingsObject.has("course")) {
            courseList = new ArrayList(0);
        } else {
            JSONArray courseArray = thingsObject.getJSONArray("course");
            int n = courseArray.length();
            courseList = new ArrayList(n);
            for (int i = 0; i < n; i++) {
                courseList.add(courseArray.getString(i));
            }
        }
        dailyRecord.setCourse(courseList);
        return dailyRecord;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getVocabularyCount() {
        return vocabularyCount;
    }

    public void setVocabularyCount(int vocabularyCount) {
        this.vocabularyCount = vocabularyCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public List getCourse() {
        return course;
    }

    public void setCourse(List course) {
        this.course = course;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Fields are written even at their defaults. A record parsed from {"things":{}} comes out with
     * days 0, both counts 0 and an empty course array. A JSONException from put is swallowed, and
     * the method returns whatever was built so far.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("days", days);
            json.put("note", note);
            json.put("date", date);
            JSONObject things = new JSONObject();
            things.put("vocabulary_count", vocabularyCount);
            things.put("question_count", questionCount);
            JSONArray courseArray = new JSONArray();
            for (String course : (List<String>) this.course) {
                courseArray.put(course);
            }
            things.put("course", courseArray);
            json.put("things", things);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
