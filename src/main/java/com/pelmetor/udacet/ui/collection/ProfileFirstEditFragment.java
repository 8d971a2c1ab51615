/*
 * First-time profile form where the user picks an exam level and a grade, then saves through the
 * host activity, which must implement ProfileEditListener. onCreateView copies the current user's
 * grade and exam into the listener's profile. The dialogs then change both that profile and the
 * shared account field, and refreshProfile redraws the labels from account. Saving goes ahead only
 * when the profile reports isExamEligible. The switch-account row opens LoginActivity for a
 * result, finishes the activity on RESULT_OK, and is hidden once the user has any binding.
 */
package com.pelmetor.udacet.ui.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.ExamLevel;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.GradePickerDialog;
import com.pelmetor.udacet.ui.activity.LoginActivity;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;
import com.pelmetor.udacet.ui.login.BaseFragment;

public class ProfileFirstEditFragment extends BaseFragment implements View.OnClickListener {

    private View lockedRow;
    private TextView gradeView;
    private TextView schoolView;
    private GradePickerDialog gradePickerDialog;
    /**
     * The current user taken at view creation; ProfileUpdateListener changes its grade and
     * refreshProfile reads it.
     */
    UserInfo account;
    Dialog examDialog;
    RadioButton cet4Button;
    private RadioButton cet6Button;

    @Override
    public String getPageName() {
        return "ProfileFirstEditFragment";
    }

    public static ProfileFirstEditFragment newInstance() {
        return new ProfileFirstEditFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ucenter_profile_first_edit, container, false);
        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.grade_row).setOnClickListener(this);
        view.findViewById(R.id.gender_row).setOnClickListener(this);
        lockedRow = view.findViewById(R.id.switch_account);
        lockedRow.setOnClickListener(this);
        gradeView = (TextView) view.findViewById(R.id.grade);
        schoolView = (TextView) view.findViewById(R.id.school);
        // No null check here: the dereference just below requires a logged-in user when the view
        // is created.
        account = getApp().getCurrentUser();

        final ProfileEditListener listener = (ProfileEditListener) getActivity();
        // Seeds the profile with existing values, so saving without touching a dialog still sends
        // the current grade and exam.
        listener.getProfile().setGrade(account.getGrade());
        listener.getProfile().setExam(account.getExam());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the same account object on each resume, so changes made by the dialogs show
        // after returning.
        refreshProfile(account);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                saveProfile();
                break;

            case R.id.grade_row:
                showGradeDialog();
                break;

            case R.id.switch_account:
                startLoginForResult();
                break;

            // The row with id gender_row opens the exam-level dialog.
            case R.id.gender_row:
                showExamDialog();
                break;
        }
    }

    private void startLoginForResult() {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
    }

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1024;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login closes the screen; a cancelled login leaves the form open.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    private void saveProfile() {
        final ProfileEditListener listener = (ProfileEditListener) getActivity();
        // Eligibility is checked on the listener's profile, not on account, so the save rule
        // follows what the dialogs wrote there.
        if (listener.getProfile().isExamEligible()) {
            listener.saveProfile();
        } else {
            Toast.makeText(getActivity(), "请输入完整的信息", Toast.LENGTH_SHORT).show();
        }
    }

    private void showGradeDialog() {
        // Created once and reused; ProfileUpdateListener receives each selection.
        if (gradePickerDialog == null) {
            gradePickerDialog = new GradePickerDialog(getActivity(),
                    new ProfileUpdateListener(this));
        }
        gradePickerDialog.show();
    }

    private void showExamDialog() {
        if (examDialog == null) {
            // Built once. The male_button and female_button ids are reused as the CET-4 and CET-6
            // buttons.
            examDialog = new Dialog(getActivity(), R.style.floatingDialog);
            examDialog.setContentView(R.layout.app_alert_switch_level_dialog);
            cet4Button = (RadioButton) examDialog.findViewById(R.id.male_button);
            cet6Button = (RadioButton) examDialog.findViewById(R.id.female_button);
            // Gives account a non-null exam before ExamLevelSelectListener is attached.
            if (account.getExam() == null) {
                account.setExam(new ExamLevel());
            }
            examDialog.findViewById(R.id.ok).setOnClickListener(new ExamLevelSelectListener(this));
        }
        // Id 3 checks the CET-6 button and any other id the CET-4 one, matching
        // ExamLevelSelectListener's 1/3 values.
        if (account.getExam() == null || account.getExam().getId() == 3) {
            cet6Button.setChecked(true);
        } else {
            cet4Button.setChecked(true);
        }
        // The checked button is reapplied on every show, so it follows the account's current exam
        // instead of the last tap.
        examDialog.show();
    }

    /**
     * gradeView shows the exam name and schoolView shows the grade name; missing values show a
     * fixed placeholder.
     */
    void refreshProfile(UserInfo account) {
        // An exam with id 0 counts as unset, the same as null.
        if (account.getExam() == null || account.getExam().getId() == 0) {
            gradeView.setText("未设置");
        } else {
            gradeView.setText(account.getExam().getName());
        }
        if (account.getGrade() == null) {
            schoolView.setText("未设置");
        } else {
            schoolView.setText(account.getGrade().getName());
        }
        // The row is only hidden, never shown again, so it stays gone for the rest of this view's
        // life.
        if (account.hasAnyBinding()) {
            lockedRow.setVisibility(View.GONE);
        }
    }
}
