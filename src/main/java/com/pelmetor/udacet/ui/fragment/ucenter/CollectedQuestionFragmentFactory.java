package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.CollectionFragment;

/**
 * The collected questions: CollectionFragment's collected list, on the type tab of the kind.
 */
public class CollectedQuestionFragmentFactory {

    public static Fragment newInstance(int kind) {
        // Mode 0, the collected list, opened on the tab for this kind.
        return CollectionFragment.newInstance(0, kind);
    }
}
