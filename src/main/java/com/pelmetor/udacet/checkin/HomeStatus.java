/*
 * Reads three flags for question availability, course availability and check-in state from a JSON
 * object. It also offers a combined test of whether a question or a course is available.
 */
package com.pelmetor.udacet.checkin;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeStatus {
    private boolean questionAvailable;
    private boolean courseAvailable;
    private String statusMessage;
    private boolean checkinChecked;

    /**
     * All three keys are required and must parse as booleans. statusMessage is not read here and
     * stays null until setStatusMessage is called.
     */
    public static HomeStatus fromJson(JSONObject object) throws JSONException {
        HomeStatus homeStatus = new HomeStatus();
        homeStatus.setQuestionAvailable(object.getBoolean("question_available"));
        homeStatus.setCourseAvailable(object.getBoolean("course_available"));
        homeStatus.setCheckinChecked(object.getBoolean("checkin_checked"));
        return homeStatus;
    }

    public boolean isCheckinChecked() {
        return checkinChecked;
    }

    public void setCheckinChecked(boolean checkinChecked) {
        this.checkinChecked = checkinChecked;
    }

    /**
     * True when at least one of the two availability flags is set. For example, questions off and
     * courses on gives true.
     */
    public boolean hasAnyAvailable() {
        return isQuestionAvailable() || isCourseAvailable();
    }

    public boolean isQuestionAvailable() {
        return questionAvailable;
    }

    public void setQuestionAvailable(boolean questionAvailable) {
        this.questionAvailable = questionAvailable;
    }

    public boolean isCourseAvailable() {
        return courseAvailable;
    }

    public void setCourseAvailable(boolean courseAvailable) {
        this.courseAvailable = courseAvailable;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
