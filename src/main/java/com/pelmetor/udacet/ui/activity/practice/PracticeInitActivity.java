/*
 * Opens the screen shown before a practice, choosing its fragment by the mode in the launching
 * intent. Modes 5 and 100004 get a TestPracticeFragment built from the course, lesson, test type,
 * kind and id. Modes 1, 2 and 100001 get a PracticeInitFragment for a paper and rule, and mode
 * 1024 gets a VocabularyInitFragment. Any other mode gets a plain PracticeInitFragment and is
 * reported to the course holder through trackPractice. Fragments are added only on a fresh start,
 * never after rotation or restore.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.practice.fragment.PracticeInitFragment;
import com.pelmetor.udacet.ui.practice.fragment.TestPracticeFragment;
import com.pelmetor.udacet.ui.practice.fragment.VocabularyInitFragment;

public class PracticeInitActivity extends BaseActivity {

    @Override
    protected void onSetup(Bundle savedInstanceState, boolean rotated) {
        super.onSetup(savedInstanceState, rotated);
        if (!rotated && savedInstanceState == null) {
            int type = getIntent().getIntExtra("_practice_type", -1);
            int mode = getIntent().getIntExtra("_practice_mode", -1);
            // A missing mode extra yields -1, which is rejected with a RuntimeException before any
            // fragment is added.
            if (mode == -1) {
                throw new RuntimeException(String.format("invalid mode %d", mode));
            }

            String title = getIntent().getStringExtra("_practice_title");

            if (mode == 5 ||
                    mode == 100004) {
                int kind = getIntent().getIntExtra("arg_kind", 0);
                int id = getIntent().getIntExtra("arg_id", 0);
                int courseId = getIntent().getIntExtra("arg_course_id", 0);
                int lessonId = getIntent().getIntExtra("arg_lesson_id", 0);
                int testType = getIntent().getIntExtra("arg_test_type", 0);
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, TestPracticeFragment.newInstance(
                                mode, courseId, lessonId, testType, kind, id), "CourseTestInitFragment").commit();
            } else if (mode == 1
                    || mode == 2
                    || mode == 100001
                    ) {

                // Here a missing paper or rule id becomes -1, not 0 as in the other branches.
                int paperId = getIntent().getIntExtra("arg_paper_id", -1);
                int ruleId = getIntent().getIntExtra("arg_extra_id", -1);
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, PracticeInitFragment.newInstance(ruleId, type, mode, title, paperId),
                                "PracticeInitFragment").commit();
            } else if (mode == 1024) {
                // The wordbook id is read from the arg_type extra and the exam type from
                // arg_module_id.
                int wordbookId = getIntent().getIntExtra("arg_type", 0);
                int examType = getIntent().getIntExtra("arg_module_id", 0);
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, VocabularyInitFragment.newInstance(wordbookId, examType), "VocabularyInitFragment").commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, PracticeInitFragment.newInstance(type, mode, title), "PracticeInitFragment").commit();

                // Only this fallback branch calls trackPractice.
                getApp().getCourseHolder().trackPractice(this, type, mode);
            }
        }
    }
}
