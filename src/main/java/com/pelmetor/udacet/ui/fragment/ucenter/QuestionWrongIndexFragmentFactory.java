package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.CollectionFragment;

/**
 * The wrong questions by type: CollectionFragment's wrong list, whose type tabs are the categories.
 */
public class QuestionWrongIndexFragmentFactory {

    public static Fragment newInstance() {
        // Mode 2 is the wrong list; type 0 is passed for the type.
        return CollectionFragment.newInstance(2, 0);
    }
}
