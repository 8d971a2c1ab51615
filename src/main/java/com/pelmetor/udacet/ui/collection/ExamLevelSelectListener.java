/*
 * Click handler for the exam choice dialog: a checked cet4Button means exam 1, anything else means
 * 3. When this differs from the account's current exam, the id is set on that exam, the exam is
 * put into the hosting activity's profile, and the activity is told that "exam" changed. In every
 * case the fragment's display is refreshed and the dialog closes.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;

class ExamLevelSelectListener implements View.OnClickListener {
    final ProfileFirstEditFragment fragment;

    ExamLevelSelectListener(ProfileFirstEditFragment profilefirsteditfragment) {
        super();
        fragment = profilefirsteditfragment;
    }

    @Override
    public void onClick(View view) {

        int exam;
        if (fragment.cet4Button.isChecked()) {
            exam = 1;
        } else {
            exam = 3;
        }
        // Relies on showExamDialog having created a non-null exam.
        if (exam != fragment.account.getExam().getId()) {
            ProfileEditListener listener = (ProfileEditListener) fragment.getActivity();
            UserInfo profile = listener.getProfile();
            fragment.account.getExam().setId(exam);
            profile.setExam(fragment.account.getExam());
            listener.onChildSelected("exam");
        }
        fragment.refreshProfile(fragment.account);
        fragment.examDialog.dismiss();
    }
}
