/*
 * Receives a grade picked in ProfileFirstEditFragment's GradePickerDialog and stores it in the
 * host activity's profile and the fragment's account, then calls refreshProfile to redraw the
 * labels.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.model2.Grade;
import com.pelmetor.udacet.ui.OnGradeSelectedListener;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;

class ProfileUpdateListener implements OnGradeSelectedListener {
    final ProfileFirstEditFragment fragment;

    ProfileUpdateListener(ProfileFirstEditFragment profilefirsteditfragment) {
        super();
        fragment = profilefirsteditfragment;
    }

    @Override
    public void onGradeSelected(Grade grade) {
        ((ProfileEditListener) fragment.getActivity()).getProfile().setGrade(
                grade);
        fragment.account.setGrade(grade);
        fragment.refreshProfile(fragment.account);
    }
}
