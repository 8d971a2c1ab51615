/*
 * Stores a grade chosen in the picker on the host activity's profile and reports the change as
 * "grade"; the host must implement ProfileEditListener.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.model2.Grade;
import com.pelmetor.udacet.ui.OnGradeSelectedListener;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;

class GradeSelectListener implements OnGradeSelectedListener {

    final UserProfileEditFragment fragment;

    GradeSelectListener(UserProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGradeSelected(Grade grade) {
        ProfileEditListener listener = (ProfileEditListener) fragment.getActivity();
        listener.getProfile().setGrade(grade);
        listener.onChildSelected("grade");
    }

}
