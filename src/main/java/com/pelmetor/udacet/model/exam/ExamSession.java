package com.pelmetor.udacet.model.exam;

/**
 * What the exam selector has chosen so far.
 */
public class ExamSession {

    /**
     * Stays null until setGrade is first called.
     */
    private ExamGrade grade;

    public ExamGrade getGrade() {
        return grade;
    }

    public void setGrade(ExamGrade grade) {
        this.grade = grade;
    }
}
