/*
 * Screen for composing a question with an optional image and sending it. The image takes one of
 * two paths, a gallery pick or a camera capture into a cache file named tmp_jpg. Either way it
 * then goes through a crop activity that writes to that file, and finally into the preview.
 * imageUri is the state shared by these steps and is kept in the instance state. submitQuestion
 * passes it, with the text and the group and query ids, to an upload task whose Future onDestroy
 * cancels if it is still running.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.ui.activity.lc.QuestionAskCropActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.io.File;
import java.util.concurrent.Future;

public class AskFragment extends BaseFragment implements View.OnClickListener {
    private ImageView imagePreview;
    private EditText questionInput;
    private Uri imageUri;

    private int groupId;
    private int queryId;
    private Future loadFuture;
    private Future submitFuture;

    /**
     * Builds the fragment with its arguments. query_id is stored only when qId is positive, so
     * onCreate reads a qId of 0 or less back as the Bundle default 0. image may be null, meaning
     * no starting picture.
     */
    public static Fragment newInstance(int groupId, Uri image, int qId) {
        Fragment f = new AskFragment();
        Bundle args = new Bundle();
        args.putInt("group_id", groupId);
        args.putParcelable("select_img", image);
        if (qId > 0) {
            args.putInt("query_id", qId);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public String getScreenName() {
        return "AskFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment takes its values from the saved state rather than the original
        // arguments, so an image chosen after creation survives recreation.
        if (savedInstanceState == null) {
            groupId = getArguments().getInt("group_id");
            imageUri = getArguments().getParcelable("select_img");
            queryId = getArguments().getInt("query_id");
        } else {
            groupId = savedInstanceState.getInt("group_id");
            imageUri = savedInstanceState.getParcelable("select_img");
            queryId = savedInstanceState.getInt("query_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("group_id", groupId);
        // Keys are written only when set. onCreate then reads an absent query_id as 0 and an
        // absent image as null, which are the values they had.
        if (queryId > 0) {
            outState.putInt("query_id", queryId);
        }
        if (imageUri != null) {
            outState.putParcelable("select_img", imageUri);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ask, container, false);
        imagePreview = (ImageView) contentView.findViewById(R.id.image_preview);
        // With a null imageUri the preview starts empty.
        imagePreview.setImageURI(imageUri);
        imagePreview.setOnClickListener(this);
        contentView.findViewById(R.id.action_submit).setOnClickListener(this);
        contentView.findViewById(R.id.action_back).setOnClickListener(this);
        questionInput = (EditText) contentView.findViewById(R.id.input);
        registerForContextMenu(imagePreview);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unfinished tasks are cancelled with interruption allowed; finished ones are left as they
        // are.
        if (loadFuture != null && !loadFuture.isDone()) {
            loadFuture.cancel(true);
            loadFuture = null;
        }
        if (submitFuture != null && !submitFuture.isDone()) {
            submitFuture.cancel(true);
            submitFuture = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_submit:
                submitQuestion();
                break;

            case R.id.action_back:
                // The soft keyboard is hidden through the input's window token before the activity
                // is finished.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(questionInput.getWindowToken(), 0);
                getActivity().finish();
                break;

            case R.id.image_preview:
                showImageDialog();
                break;

            default:
        }
    }

    private void showImageDialog() {
        // Bottom-sheet dialog: anchored to the bottom, full width, content height. Each option's
        // listener dismisses the dialog before acting.
        Dialog imageDialog = new Dialog(getActivity(), R.style.BottomDialog);
        imageDialog.setContentView(R.layout.dialog_choose_image);
        Window window = imageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomAnim);
        imageDialog.findViewById(R.id.action_capture).setOnClickListener(new CaptureClickListener(this, imageDialog));
        imageDialog.findViewById(R.id.action_pick).setOnClickListener(new PickClickListener(this, imageDialog));
        imageDialog.findViewById(R.id.action_cancel).setOnClickListener(new CancelClickListener(this, imageDialog));
        imageDialog.show();
    }

    /**
     * Request codes that tell apart the three results handled in onActivityResult.
     */
    private static final int CODE_PICK_IMG = 1;
    private static final int CODE_CAPTURE_IMG = 2;
    private static final int CODE_CROP_IMG = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture or crop clears imageUri and the preview, since the cache
        // file may then be missing or stale; a cancelled pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == CODE_CAPTURE_IMG || requestCode == CODE_CROP_IMG) {
                imageUri = null;
                imagePreview.setImageURI(null);
            }
            return;
        }
        // Both successful sources go on to cropping. A pick passes the returned Intent so its Uri
        // becomes the crop source; a capture passes null so the file the camera wrote through
        // imageUri is the source.
        switch (requestCode) {
            case CODE_PICK_IMG:
                startCrop(data);
                break;
            case CODE_CAPTURE_IMG:
                startCrop(null);
                break;
            case CODE_CROP_IMG:
                showCroppedImage(data);
            default:
        }
    }

    protected void pickImageFromGallery() {
        Intent pick = new Intent();
        pick.setAction(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, CODE_PICK_IMG);
    }

    protected void captureImage() {
        try {
            // imageUri is set to the cache file before the camera starts, because the camera
            // writes to the EXTRA_OUTPUT location and startCrop later reads that file through
            // imageUri. If the storage root is unavailable, a toast is shown and nothing is
            // launched.
            File file = new File(getApp().getStorageDir().getRootDir(), "tmp_jpg");
            imageUri = Uri.fromFile(file);
        } catch (StorageException se) {
            Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(capture, CODE_CAPTURE_IMG);
    }

    protected void startCrop(Intent data) {
        Uri from;
        // For a pick, the source is the picked Uri and the destination is the cache file. For a
        // capture, source and destination are the same cache file, which the crop overwrites.
        if (data != null) {
            from = data.getData();
            try {
                File file = new File(getApp().getStorageDir().getRootDir(), "tmp_jpg");
                imageUri = Uri.fromFile(file);
            } catch (StorageException se) {
                Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            from = imageUri;
        }
        Intent cropIntent = new Intent(getActivity(), QuestionAskCropActivity.class);
        cropIntent.setData(from);
        // The crop destination is passed as a plain file path string, not as a Uri.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri.getPath());
        startActivityForResult(cropIntent, CODE_CROP_IMG);
    }

    protected void showCroppedImage(Intent intent){
        // Clearing first makes the ImageView decode again even when the returned Uri equals the
        // one shown, since setImageURI ignores an equal Uri and the cache file name never changes
        // between rounds.
        imagePreview.setImageURI(null);
        imagePreview.setImageURI(intent.getData());
    }

    protected void submitQuestion() {
        // The text is trimmed, so input of only spaces counts as empty and shows a toast instead
        // of uploading. imageUri is handed to the task as is, null when no image is set. The
        // Future is kept so onDestroy can cancel it.
        String question = questionInput.getText().toString();
        question = (question == null) ? "" : question.trim();
        if (TextUtils.isEmpty(question)) {
            Toast.makeText(getActivity(), "请输入提问的内容", Toast.LENGTH_SHORT).show();
        } else {
            submitFuture = new AnswerUploadTask(this, groupId, question, imageUri, queryId)
                    .execute(getApp().getCachedImageExecutor());
        }
    }

}
