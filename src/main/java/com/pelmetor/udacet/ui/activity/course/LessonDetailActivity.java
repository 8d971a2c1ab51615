/*
 * Picks a lesson fragment from the intent's kind value and hosts it. Kind 2 gets
 * LessonDetailFragment with course id, lesson id, kind and tab. Every other kind, including a
 * missing extra that reads as 0, gets VocabularyCourseFragment, which receives no course id.
 */
package com.pelmetor.udacet.ui.activity.course;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.ui.course.LessonDetailFragment;
import com.pelmetor.udacet.ui.course.VocabularyCourseFragment;

public class LessonDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            int courseId = getIntent().getIntExtra("arg_course_id", 0);
            int lessonId = getIntent().getIntExtra("arg_lesson_id", 0);
            int typeOfLesson = getIntent().getIntExtra("arg_kind", 0);
            // The tab index is read from the arg_id extra.
            int tab = getIntent().getIntExtra("arg_id", 0);

            // For example, arg_kind 5 with arg_lesson_id 12 builds VocabularyCourseFragment with
            // arguments 12, 5 and tab.
            BaseFragment fragment = typeOfLesson == 2 ? LessonDetailFragment
                    .newInstance(courseId, lessonId, typeOfLesson, tab)
                    : VocabularyCourseFragment.newInstance(lessonId, typeOfLesson, tab);
            
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment).commit();
        }
    }
}
