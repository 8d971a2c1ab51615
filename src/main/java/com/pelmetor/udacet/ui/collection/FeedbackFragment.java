/*
 * Feedback screen that gathers trimmed text and, optionally, one gallery picture, then hands both
 * to FeedbackSubmitTask on the app's task executor. A single click handler serves the back,
 * preview, pick and submit buttons, including the pick button inside the image dialog. A picked
 * picture is kept as imageUri and shown in the preview.
 */
package com.pelmetor.udacet.ui.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Feedback form: text and an optional picture from the gallery, sent by FeedbackSubmitTask.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    EditText contentEdit;
    private ImageView imageView;
    /**
     * Stays null until a picked picture has been copied; the copy always goes to the same
     * temporary file.
     */
    private Uri imageUri;
    private Dialog imageDialog;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public String getPageName() {
        return "FeedbackFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ucenter_feedback, container, false);
        contentEdit = (EditText) v.findViewById(R.id.feedback_content);
        imageView = (ImageView) v.findViewById(R.id.image_preview);
        imageView.setOnClickListener(this);
        v.findViewById(R.id.btn_back).setOnClickListener(this);
        v.findViewById(R.id.btn_submit).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.image_preview:
                imageDialog = new Dialog(getActivity(), R.style.dialog_normal);
                imageDialog.setContentView(R.layout.dialog_choose_image);
                // The capture choice is hidden, so the dialog offers only picking from the
                // gallery.
                imageDialog.findViewById(R.id.action_capture).setVisibility(View.GONE);
                imageDialog.findViewById(R.id.action_pick).setOnClickListener(this);
                imageDialog.findViewById(R.id.action_cancel).setOnClickListener(new DismissListener(this, imageDialog));
                imageDialog.show();
                break;
            case R.id.action_pick:
                imageDialog.dismiss();
                // Request code 1 is the code that onActivityResult checks for.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                break;
            case R.id.btn_submit:
                String content = contentEdit.getText().toString().trim();
                // The text is trimmed first, so text made only of spaces counts as empty and shows
                // the hint toast instead of submitting.
                if (content.length() == 0) {
                    Toast.makeText(getActivity(), R.string.feedback_hint, Toast.LENGTH_SHORT).show();
                } else {
                    new FeedbackSubmitTask(this, content, imageUri).execute(getApp().getTaskExecutor());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // the picked picture is copied to a file, the task sends files
            InputStream in = null;
            OutputStream out = null;
            try {
                // The file name is fixed, so a later pick writes over the earlier picture.
                File file = new File(getApp().getStorageDir().getTmpDir(), "feedback_jpg");
                in = getActivity().getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                // The copy runs in 8 KB chunks until read returns no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // imageUri is set only after the copy loop has finished without an exception.
                imageUri = Uri.fromFile(file);
                imageView.setImageURI(imageUri);
            } catch (java.io.IOException e) {
                Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
            } finally {
                // Both streams are closed on success and on failure; either may still be null if
                // opening failed.
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            }
        }
    }
}
