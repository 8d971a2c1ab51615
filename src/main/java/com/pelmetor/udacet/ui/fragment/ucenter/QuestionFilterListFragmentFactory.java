package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.CollectionFragment;

/**
 * One practice type's questions by filter mode: 1 all answered (CollectionFragment's history list),
 * 2 wrong (its wrong list); the backend keeps no list of unanswered ones, so any other mode shows
 * the collected list.
 */
public class QuestionFilterListFragmentFactory {

    public static Fragment newInstance(int practiceType, int filterMode) {
        // The order is reversed: CollectionFragment takes the mode first and the type second.
        return CollectionFragment.newInstance(filterMode, practiceType);
    }
}
