package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.CollectedVocabularyFragment;

/**
 * The page whose lists come from the word calls (MainApi.getMasteredWords and the like): the
 * collected words.
 */
public class RankFragmentFactory {

    public static Fragment newInstance() {
        return CollectedVocabularyFragment.newInstance();
    }

    /**
     * The page has one list for every question type.
     */
    public static Fragment newInstance(int questionType) {
        // questionType does not select anything; both forms give the same page.
        return newInstance();
    }
}
