/*
 * Student profile that adds question count, capability and seconds to UserInfo. Exam eligibility
 * needs both an exam and a grade, plus an exam id of 1 or 3; the grade's value is not checked.
 */
package com.pelmetor.udacet.model2;

import org.json.JSONObject;

public class StudentInfo extends UserInfo {
    public StudentInfo() {
    }

    public StudentInfo(JSONObject json) {
        super(json);
    }

    public int getQuestionCount() {
        return getInt("question_count");
    }

    public int getCapability() {
        return getInt("capability");
    }

    public int getSeconds() {
        return getInt("seconds");
    }

    @Override
    public boolean isExamEligible() {
        ExamLevel exam = getExam();
        Grade grade = getGrade();

        return exam != null
                && grade != null
                && (exam.getId() == 1 || exam.getId() == 3);
    }
}
