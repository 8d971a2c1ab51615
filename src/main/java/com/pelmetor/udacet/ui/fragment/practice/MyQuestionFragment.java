package com.pelmetor.udacet.ui.fragment.practice;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.CollectionFragment;

/**
 * The user's own questions: the collected-question list, which holds every question type.
 */
public class MyQuestionFragment {

    public static Fragment newInstance(int type) {
        // The same no-argument list that HistoryFragmentFactory gives, for any type.
        return CollectionFragment.newInstance();
    }
}
