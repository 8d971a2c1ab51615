/*
 * Adds a grade-selection fragment on first creation and answers the ExamBaseActivity callbacks: a
 * "grade" navigation shows the grade list, and a submit opens the grade exam for the grade stored
 * in the exam session.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.model.exam.ExamGrade;
import com.pelmetor.udacet.model.exam.ExamSession;
import com.pelmetor.udacet.ui.fragment.ucenter.GradeExamSelectFragmentFactory;

/**
 * 获取年级测试题
 */
public class GradeExamSelectActivity extends ExamBaseActivity {

    @Override
    public void onFragmentAdded(Fragment frag, String tag) {

    }

    /**
     * Any action other than "grade" is ignored.
     */
    @Override
    public void onNavigate(String action) {
        if ("grade".equals(action)) {
            showGradeList();
        }
    }

    /**
     * Opens the grade exam only when a session exists and its grade has a positive id; the
     * activity finishes in every case, so submitting without a grade just closes the screen.
     */
    @Override
    public void onSubmit() {
        ExamSession es = getExamSession();
        if (es != null) {
            ExamGrade eg = es.getGrade();
            if (eg != null && eg.getId() > 0) {
                getApp().getNavigator().openGradeExam(this, eg.getId());
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    GradeExamSelectFragmentFactory.newInstance(), "GradeExamSelectFragment").commit();
        }
    }
}
