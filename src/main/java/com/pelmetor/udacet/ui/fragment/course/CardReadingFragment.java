package com.pelmetor.udacet.ui.fragment.course;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.course.LessonDetailFragment;

/**
 * Reading a learn module's cards: the lesson detail of that module (its cards, then its questions),
 * opened with kind 2 as LessonDetailActivity opens it. The list starts at the top, so the card id
 * is not needed.
 */
public class CardReadingFragment {

    public static Fragment newInstance(int id, int courseId, int lessonId, int moduleId) {
        // The argument order differs from this method's: courseId, lessonId, kind 2, moduleId. id
        // is dropped.
        return LessonDetailFragment.newInstance(courseId, lessonId, 2, moduleId);
    }
}
