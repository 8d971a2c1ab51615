/*
 * Confirm handler for the gender dialog: a checked radio maps to 1 and an unchecked one to 2. Only
 * when that differs from info's gender does it write the value to the activity's
 * ProfileEditListener profile and to info and report "gender". The fragment's genderDialog is
 * dismissed either way. The host activity must implement ProfileEditListener.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;
import android.widget.RadioButton;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;

class GenderSelectListener implements View.OnClickListener {

    final UserProfileEditFragment fragment;

    final RadioButton radio;

    final UserInfo info;

    GenderSelectListener(UserProfileEditFragment fragment,
                          RadioButton radio, UserInfo info) {
        this.fragment = fragment;
        this.radio = radio;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        int val = radio.isChecked() ? 1 : 2;
        if (val != info.getGender()) {
            ProfileEditListener listener = (ProfileEditListener) fragment.getActivity();
            listener.getProfile().setGender(val);
            info.setGender(val);
            listener.onChildSelected("gender");
        }
        fragment.genderDialog.dismiss();
    }

}
