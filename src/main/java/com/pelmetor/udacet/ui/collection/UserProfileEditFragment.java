/*
 * Profile editing screen: on every start it fills its rows from the current user, and clicks on
 * those rows open dialogs, a grade picker, a context menu or other activities. Nickname, exam and
 * grade edits are written to the host activity's profile and announced through onChildSelected, so
 * the host must implement ProfileEditListener. An avatar change runs as a chain of activity
 * results: a gallery pick (request 1) or a camera capture (request 2) feeds a crop (request 3).
 * The host's uploadAvatar then receives the cropped file. The temporary file held in photoUri is
 * the state shared along that chain.
 */
package com.pelmetor.udacet.ui.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.model2.ExamLevel;
import com.pelmetor.udacet.model2.StudentInfo;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.GradePickerDialog;
import com.pelmetor.udacet.ui.activity.ucenter.AccountSettingActivity;
import com.pelmetor.udacet.ui.activity.ucenter.AreaSchoolSelectActivity;
import com.pelmetor.udacet.ui.activity.ucenter.MyWealthActivity;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;
import com.pelmetor.udacet.ui.activity.ucenter.SignatureSetActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.ui.view.CircleImageView;

import java.io.File;

public class UserProfileEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Points at the file "tmp_jpg" in the storage root dir. takePhoto and cropPhoto set it, the
     * camera and the crop write to it, and uploadAvatar reads it.
     */
    private Uri photoUri;

    private ImageView avatarView;

    private RelativeLayout avatarRow, nicknameRow, signatureRow, genderRow, examRow, schoolRow, areaRow, accountRow, wealthRow;

    private CircleImageView avatarImage;

    private TextView nicknameText, idText, signatureText, genderText, gradeText, schoolText, wealthText;

    private ImageView arrowIcon;

    /**
     * Built on first use and then reused; it is package-visible so NicknameCancelListener can
     * dismiss it.
     */
    Dialog nicknameDialog;

    private GradePickerDialog gradeDialog;

    /**
     * Created once and reused; its radio state is set from the session only when it is built.
     */
    Dialog genderDialog = null;

    /**
     * Created once and reused; it is package-visible so ExamSelectListener can dismiss it after a
     * confirm.
     */
    Dialog examDialog = null;

    public static UserProfileEditFragment newInstance() {
        return new UserProfileEditFragment();
    }

    @Override
    public String getPageName() {
        return "UserProfileEditFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_controller_profile_edit, container, false);
        bindViews(v);
        bindListeners();
        return v;
    }

    private void bindViews(View v) {
        avatarView = (ImageView) v.findViewById(R.id.back_btn);
        avatarRow = (RelativeLayout) v.findViewById(R.id.avatar_row);
        nicknameRow = (RelativeLayout) v.findViewById(R.id.nickname_row);
        genderRow = (RelativeLayout) v.findViewById(R.id.gender_row);
        signatureRow = (RelativeLayout) v.findViewById(R.id.signature_row);
        examRow = (RelativeLayout) v.findViewById(R.id.exam_row);
        schoolRow = (RelativeLayout) v.findViewById(R.id.school_row);
        areaRow = (RelativeLayout) v.findViewById(R.id.area_row);
        accountRow = (RelativeLayout) v.findViewById(R.id.account_row);
        wealthRow = (RelativeLayout) v.findViewById(R.id.wealth_row);
        avatarImage = (CircleImageView) v.findViewById(R.id.avatar_image);
        nicknameText = (TextView) v.findViewById(R.id.nickname_text);
        idText = (TextView) v.findViewById(R.id.id_text);
        signatureText = (TextView) v.findViewById(R.id.signature_text);
        genderText = (TextView) v.findViewById(R.id.gender_text);
        gradeText = (TextView) v.findViewById(R.id.grade_text);
        schoolText = (TextView) v.findViewById(R.id.school_text);
        arrowIcon = (ImageView) v.findViewById(R.id.arrow_icon);
        wealthText = (TextView) v.findViewById(R.id.wealth_text);
    }

    private void bindListeners() {
        avatarView.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        signatureRow.setOnClickListener(this);
        examRow.setOnClickListener(this);
        schoolRow.setOnClickListener(this);
        areaRow.setOnClickListener(this);
        accountRow.setOnClickListener(this);
        wealthRow.setOnClickListener(this);
        // Registering makes this fragment build the avatar row's context menu, which
        // showAvatarMenu also opens on a plain click.
        registerForContextMenu(avatarRow);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every start, not only at creation, re-reads the current user each time the
        // screen becomes visible again, for example after returning from an opened activity.
        refreshProfile();
    }

    private void refreshProfile(){
        // With no current user nothing is filled in. Otherwise the current user must be a
        // StudentInfo for the cast below.
        if (getApp().getCurrentUser() != null) {
            StudentInfo s = (StudentInfo) getApp().getCurrentUser();
            getApp().getImageLoader().displayImage(s.getSmallAvatar(),
                    avatarImage, s.getDisplayOptions());
            nicknameText.setText(s.getUsername());
            idText.setText(s.getGenderIcon());
            // An empty or null signature shows placeholder text instead of a blank.
            if (TextUtils.isEmpty(s.getSignature())) {
                signatureText.setText(R.string.msg_empty_signature);
            } else {
                signatureText.setText(s.getSignature());
            }
            if (s.getExam() != null) {
                genderText.setText(s.getExam().getLabelRes());
            } else {
                genderText.setText(R.string.msg_exam_none);
            }
            // A missing grade or school clears the text, so an earlier value does not linger.
            if (s.getGrade() != null) {
                gradeText.setText(s.getGrade().getName());
            } else {
                gradeText.setText("");
            }
            if (s.getSchool() != null) {
                schoolText.setText(s.getSchool().getName());
            } else {
                schoolText.setText("");
            }
            // The arrow is shown only while the user has no bound account.
            if (s.hasAnyBinding()) {
                arrowIcon.setVisibility(View.GONE);
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
            }
            // The coin count is inserted into the localized label format.
            wealthText.setText(String.format(getString(R.string.label_my_wealth_coin), s.getUcoin()));
        }
    }

        /**
         * Item ids 1 and 2 are the ones added in onCreateContextMenu; super is still called and
         * its result returned.
         */
        @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                pickPhoto();
                break;
            case 2:
                takePhoto();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Id 1 picks from the gallery and id 2 takes a photo; these ids must match the cases in
        // onContextItemSelected. The order argument puts pick before take.
        menu.add(0, 1, 0, R.string.context_pick_photo);
        menu.add(0, 2, 1, R.string.context_take_photo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.avatar_row:
                showAvatarMenu();
                break;
            case R.id.nickname_row:
                showNicknameDialog();
                break;
            case R.id.gender_row:
                showGenderDialog();
                break;
            case R.id.signature_row:
                openSignatureSetting();
                break;
            case R.id.exam_row:
                showExamDialog();
                break;
            case R.id.school_row:
                showGradeDialog();
                break;
            case R.id.area_row:
                openAreaSchool();
                break;
            case R.id.account_row:
                openAccountSetting();
                break;
            case R.id.wealth_row:
                openMyWealth();
                break;
        }
    }

    protected void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 sends the picked image on to cropPhoto through onActivityResult.
        startActivityForResult(intent, 1);
    }

    protected void takePhoto() {
        try {
            // If the storage dir cannot be obtained, a toast is shown and the camera is not
            // started, so photoUri keeps its earlier value.
            photoUri = Uri.fromFile(new File(getApp().getStorageDir().getRootDir(), "tmp_jpg"));
        } catch (StorageException e) {
            Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // With EXTRA_OUTPUT set, the camera writes the picture to photoUri; request 2 then leads
        // to cropPhoto.
        startActivityForResult(intent, 2);
    }

    protected void cropPhoto(Intent picture) {
        // A non-null Intent is treated as a gallery pick: its data is the source, and photoUri is
        // reset to the temp file for the crop output. A null Intent is treated as the camera case,
        // where the photo already sits at photoUri and the crop reads and overwrites that same
        // file.
        Uri source = null;
        if (picture != null) {
            source = picture.getData();
            try {
                photoUri = Uri.fromFile(new File(getApp().getStorageDir().getRootDir(), "tmp_jpg"));
            } catch (StorageException e) {
                Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            source = photoUri;
        }
        // Asks a crop activity for a square 1:1 crop scaled to 240 by 240 and saved as JPEG to
        // photoUri; request 3 leads to uploadAvatar.
        Intent intent = new Intent()
                .setAction("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("scaleUpIfNeeded", true)
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", 240)
                .putExtra("outputY", 240)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Requests 1 and 2 both go to cropPhoto, which tells them apart by whether data is
            // null; request 3 is the finished crop.
            switch (requestCode) {
                case 1:
                case 2:
                    cropPhoto(data);
                    break;
                case 3:
                    uploadAvatar();
                    break;
            }
        }
    }

    /**
     * Re-runs refreshProfile; the View argument is not read.
     */
    public void onRefreshClick(View r) {
        refreshProfile();
    }

    protected void showAvatarMenu() {
        // Opens the menu registered in bindListeners, so the avatar row responds to a single
        // click.
        avatarRow.showContextMenu();
    }

    protected void showNicknameDialog() {
        if (nicknameDialog == null) {
            nicknameDialog = new Dialog(getActivity(), R.style.dialog_normal);
            nicknameDialog.setContentView(R.layout.dialog_nickname_edit);
            nicknameDialog.findViewById(R.id.dialog_cancel_btn)
                    .setOnClickListener(new NicknameCancelListener(this));
            nicknameDialog.findViewById(R.id.dialog_confirm_btn)
                    .setOnClickListener(new NicknameConfirmListener(this));
        }
        ((EditText) nicknameDialog.findViewById(R.id.dialog_edit)).setText("");
        // The field was just cleared, so an earlier unsaved entry never reappears when the dialog
        // is shown again.
        nicknameDialog.show();
    }

    /**
     * Checks the trimmed text in this order: not empty, then no punctuation per
     * AppUtils.containsPunctuation, then a display width from AppUtils.countDisplayWidth between 2
     * and 20 inclusive. For example, a width of 21 is rejected and 20 passes. Each failure shows
     * its own toast and leaves the dialog open. Only valid text becomes the profile username; it
     * is then reported as "username" and the dialog closes.
     */
    final void saveNickname() {
        String origin = ((EditText) nicknameDialog.findViewById(R.id.dialog_edit))
                .getText().toString();
        String val = origin == null ? "" : origin.trim();
        if (TextUtils.isEmpty(val)) {
            Toast.makeText(getActivity(), R.string.msg_empty_username, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (AppUtils.containsPunctuation(val)) {
            Toast.makeText(getActivity(), R.string.msg_invalid_username_contains_punctuation,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int length = AppUtils.countDisplayWidth(val);
        if (length < 2 || length > 20) {
            Toast.makeText(getActivity(), R.string.msg_invalid_username_length,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        ProfileEditListener listener = (ProfileEditListener) getActivity();
        listener.getProfile().setUsername(val);
        listener.onChildSelected("username");
        nicknameDialog.dismiss();
    }

    protected void showGenderDialog() {
        UserInfo session = getApp().getCurrentUser();
        if (genderDialog == null) {
            genderDialog = new Dialog(getActivity(), R.style.dialog_normal);
            genderDialog.setContentView(R.layout.dialog_gender_edit);
            RadioButton maleRadio = (RadioButton) genderDialog.findViewById(R.id.male_radio);
            RadioButton femaleRadio = (RadioButton) genderDialog.findViewById(R.id.female_radio);
            // Gender 1 checks the male radio; any other value checks female.
            if (session.getGender() == 1) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
            // The listener keeps the session object captured when the dialog was built.
            genderDialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
                    new GenderSelectListener(this, maleRadio, session));
        }
        genderDialog.show();
    }

    private void openSignatureSetting(){
        startActivity(new Intent(getActivity(), SignatureSetActivity.class));
    }

    protected void showExamDialog() {
        UserInfo session = getApp().getCurrentUser();
        if (examDialog == null) {
            examDialog = new Dialog(getActivity(), R.style.dialog_normal);
            examDialog.setContentView(R.layout.dialog_exam_edit);
            RadioButton eduRadio = (RadioButton) examDialog.findViewById(R.id.edu_exam_radio);
            RadioButton vocRadio = (RadioButton) examDialog.findViewById(R.id.voc_exam_radio);
            // A missing exam is replaced on the session itself, so ExamSelectListener can read and
            // change its id later.
            if (session.getExam() == null) {
                session.setExam(new ExamLevel());
            }
            // Id 1 checks the first radio and any other id checks the second, which matches
            // ExamSelectListener's 1-or-3 mapping.
            if (session.getExam().getId() == 1) {
                eduRadio.setChecked(true);
            } else {
                vocRadio.setChecked(true);
            }
            examDialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
                    new ExamSelectListener(this, eduRadio, session));
        }
        examDialog.show();
    }

    protected void openAreaSchool() {
        UserInfo session = getApp().getCurrentUser();
        if (session != null) {
            // With no grade, or a grade id of 100 or 2, only the msg_soon_to_implement toast
            // appears; any other grade opens area and school selection. With no session nothing
            // happens.
            if ((session.getGrade() == null)
                    || (session.getGrade().getId() == 100) || (session.getGrade().getId() == 2)) {
                Toast.makeText(getActivity(), R.string.msg_soon_to_implement, Toast.LENGTH_SHORT)
                        .show();
            } else {
                startActivity(new Intent(getActivity(), AreaSchoolSelectActivity.class));
            }
        }
    }

    protected void showGradeDialog() {
        // The picker is built once with a GradeSelectListener, which writes the chosen grade to
        // the profile.
        if (gradeDialog == null) {
            gradeDialog = new GradePickerDialog(getActivity(),
                    new GradeSelectListener(this));
        }
        gradeDialog.show();
    }

    private void openAccountSetting() {
        startActivity(new Intent(getActivity(), AccountSettingActivity.class));
    }

    private void openMyWealth() {
        startActivity(new Intent(getActivity(), MyWealthActivity.class));
    }

    protected void uploadAvatar() {
        File img = null;
        // Reads back the file the crop wrote to photoUri. A null uri or a missing file shows a
        // failure toast instead of uploading.
        if (photoUri != null) {
            img = new File(photoUri.getPath());
        }
        if ((img == null) || (!img.exists())) {
            Toast.makeText(getActivity(), "保存头像失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ((ProfileEditListener) getActivity()).uploadAvatar(img);
    }
}
