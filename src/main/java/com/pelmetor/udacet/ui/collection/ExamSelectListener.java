/*
 * Confirm handler for the exam dialog: a checked radio maps to exam id 1, an unchecked one to 3.
 * Only when that differs from the current id does it change the id, set that same ExamLevel on the
 * activity's profile and report "exam". The dialog is dismissed either way.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;
import android.widget.RadioButton;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;

class ExamSelectListener implements View.OnClickListener {

    final UserProfileEditFragment fragment;

    final RadioButton radio;

    final UserInfo info;

    ExamSelectListener(UserProfileEditFragment fragment,
                       RadioButton radio, UserInfo info) {
        this.fragment = fragment;
        this.radio = radio;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        int val = radio.isChecked() ? 1 : 3;
        if (val != info.getExam().getId()) {
            ProfileEditListener listener = (ProfileEditListener) fragment.getActivity();
            UserInfo profile = listener.getProfile();
            // The id is changed on the passed-in user's own ExamLevel object, which the profile
            // then shares.
            info.getExam().setId(val);
            profile.setExam(info.getExam());
            listener.onChildSelected("exam");
        }
        fragment.examDialog.dismiss();
    }

}
