package com.pelmetor.udacet.ui.fragment.course;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.course.HomeCourseFragment;

/**
 * A course's chapters and lessons: the course tab's page. The backend serves the student's current
 * course (ContentApi.getCourseDetail takes no id), so the id picks nothing more.
 */
public class CourseFragment {

    public static Fragment newInstance(int id) {
        // A new page on each call; id never reaches it.
        return new HomeCourseFragment();
    }
}
