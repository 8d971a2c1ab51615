/*
 * Teacher profile: role 1, always exam-eligible, plus a teacher introduction read from JSON.
 */
package com.pelmetor.udacet.model2;

import org.json.JSONObject;

public class TeacherInfo extends UserInfo {
    public TeacherInfo(JSONObject json) {
        super(json);
    }

    @Override
    public boolean isExamEligible() {
        return true;
    }

    @Override
    public int getRole() {
        return 1;
    }

    public String getTeacherIntro() {
        return getString("teacher_intro");
    }
}
