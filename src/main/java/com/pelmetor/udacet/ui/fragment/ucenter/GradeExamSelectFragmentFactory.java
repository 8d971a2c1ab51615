package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.GradeSelectFragment;

/**
 * The grade list of the grade exam selector (GradeSelectFragment, named "GradeExamSelectFragment").
 */
public class GradeExamSelectFragmentFactory {

    public static Fragment newInstance() {
        return GradeSelectFragment.newInstance();
    }
}
