/*
 * Variant of PracticeInitFragment for lesson tests. It takes course, lesson, test type, kind and
 * id, fetches the lesson's test content instead of mode-based content, and starts the practice
 * activity with course, lesson and test type. The superclass still runs its own onCreate and
 * onSaveInstanceState first. newInstance supplies only the mode among the superclass keys, so the
 * superclass's paper id, extra id and type read as 0 and its title as null.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.ui.activity.practice.PracticeActivity;

import java.util.ArrayList;
import java.util.List;

public class TestPracticeFragment extends PracticeInitFragment {

    private int kind;
    private int id;
    private int courseId;
    private int lessonId;
    private int testType;


    public static TestPracticeFragment newInstance(int practiceMode, int courseId, int lessonId, int testType, int kind, int id) {
        TestPracticeFragment f = new TestPracticeFragment();
        Bundle args = new Bundle();
        args.putInt("_practice_mode", practiceMode);
        args.putInt("arg_kind", kind);
        args.putInt("arg_id", id);
        args.putInt("arg_course_id", courseId);
        args.putInt("arg_lesson_id", lessonId);
        args.putInt("arg_test_type", testType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values take precedence; the arguments are read only on first creation, after
        // super.onCreate has filled its own fields.
        if (savedInstanceState != null) {
            kind = savedInstanceState.getInt("arg_kind");
            id = savedInstanceState.getInt("arg_id");
            courseId = savedInstanceState.getInt("arg_course_id");
            lessonId = savedInstanceState.getInt("arg_lesson_id");
            testType = savedInstanceState.getInt("arg_test_type");
        } else {
            kind = getArguments().getInt("arg_kind");
            id = getArguments().getInt("arg_id");
            courseId = getArguments().getInt("arg_course_id");
            lessonId = getArguments().getInt("arg_lesson_id");
            testType = getArguments().getInt("arg_test_type");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_kind", kind);
        outState.putInt("arg_id", id);
        outState.putInt("arg_course_id", courseId);
        outState.putInt("arg_lesson_id", lessonId);
        outState.putInt("arg_test_type", testType);
    }

    @Override
    protected List loadItems() throws NetworkException, ServiceException {
        List groups;
        // Test type 4 fetches one test item by kind, id and lesson and wraps it in a one-element
        // list. Any other type fetches the lesson's groups for that type. The load task treats a
        // null or empty list as an error.
        if (testType == 4) {
            groups = new ArrayList(1);
            groups.add(getApp().getContentApi().getLessonTestItem(kind, id, lessonId));
        } else {
            groups = getApp().getContentApi().getLessonTest(testType, lessonId);
        }
        return groups;
    }

    @Override
    protected void startPractice() {
        // The mode still chooses the activity class, but unlike the superclass, the title, paper
        // id and practice type are not passed on.
        Intent intent = new Intent(getActivity(), PracticeActivity.getActivityClass(practiceMode));
        intent.putExtra("_practice_mode", practiceMode);
        intent.putExtra("arg_course_id", courseId);
        intent.putExtra("arg_lesson_id", lessonId);
        intent.putExtra("arg_test_type", testType);
        startActivity(intent);
        getActivity().finish();
    }
}
