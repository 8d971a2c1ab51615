package com.pelmetor.udacet.ui.fragment.course;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.home.HomeMockFragment;

/**
 * The papers from the backend: the mock tab's page, which lists the exam schedules with their
 * papers (MainApi.getExamPapers). The backend has one paper list for every course, and the page has
 * its own heading, so neither argument picks anything more.
 */
public class PapersFragment {

    public static Fragment newInstance(int courseId, String title) {
        // Both arguments are dropped; every call gives a new HomeMockFragment.
        return new HomeMockFragment();
    }
}
