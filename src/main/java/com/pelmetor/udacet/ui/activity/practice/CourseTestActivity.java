/*
 * Runs a course test with a stopwatch. The course, lesson and test type are read from the intent
 * or from saved state. They feed a PracticeChapterFragment wired with the same loader, page
 * listener and one-second timer as BrushActivity.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.component.pager.StopwatchTimer;
import com.pelmetor.udacet.component.practice.PracticeChapterFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ExerciseLoader;
import com.pelmetor.udacet.remote.StoreReader;

public class CourseTestActivity extends BrushActivity {

    private int courseId;
    private int lessonId;
    private int testType;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These fields must be set before super.onCreate, because the base onCreate calls
        // createController, which reads them; every key defaults to 0.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getInt("arg_course_id", 0);
            lessonId = savedInstanceState.getInt("arg_lesson_id", 0);
            testType = savedInstanceState.getInt("arg_test_type", 0);
        } else {
            courseId = getIntent().getIntExtra("arg_course_id", 0);
            lessonId = getIntent().getIntExtra("arg_lesson_id", 0);
            testType = getIntent().getIntExtra("arg_test_type", 0);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_course_id", courseId);
        outState.putInt("arg_lesson_id", lessonId);
        outState.putInt("arg_test_type", testType);
    }

    @Override
    protected ItemHost createController() {
        // Unlike BrushActivity, this passes no mode, type or title; the chapter fragment gets only
        // the course, lesson and test type.
        PracticeChapterFragment fragment = new PracticeChapterFragment(this, courseId, lessonId, testType);
        fragment.setLoader(new ExerciseLoader(fragment));
        fragment.setPageListener(new StoreReader());
        fragment.setTimer(new StopwatchTimer(getHandler(), 1000));
        return fragment;
    }
}
