package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.CollectionFragment;

/**
 * The page with the question history (CollectionFragment's history list) and collections.
 */
public class HistoryFragmentFactory {

    public static Fragment newInstance() {
        return CollectionFragment.newInstance();
    }
}
