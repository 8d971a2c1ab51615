/*
 * Composes a reply to a topic passed in as JSON: it shows the topic's text, author and first
 * photo, lets the user attach one picture and submits text and picture through a background task.
 * A picture comes from the gallery (request 1) or the camera (request 2) and then always passes
 * through the crop activity (request 3) before being shown. picUri ties these steps together: it
 * points at tmp_jpg in the app's storage root, used as both camera output and crop output, and is
 * saved with the instance state so it survives recreation while another activity is in front.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.community.Photo;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.ui.activity.ImageViewerActivity;
import com.pelmetor.udacet.ui.activity.lc.QuestionAskCropActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;

public class ReplyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed unchanged to the reply task as the reply target.
     */
    private int replyTarget;

    /**
     * Kept as raw JSON so it can round-trip through arguments and saved state; the Post is rebuilt
     * from it in onCreateView.
     */
    private String topicJson;

    /**
     * Null means no picture is attached, and submitReply then sends no file.
     */
    private Uri picUri;

    private ImageView imageView;
    private EditText contentEdit;

    private Post topic;

    /**
     * Pending submit task, cancelled in onDestroy if it is still running.
     */
    private Future future;

    public static ReplyFragment newInstance (final String topicJson, final int replyTarget) {
        ReplyFragment instance = new ReplyFragment();
        Bundle args = new Bundle();
        args.putString("arg_topic_json", topicJson);
        args.putInt("arg_reply_target", replyTarget);
        instance.setArguments(args);
        return instance;
    }

	@Override
	public String getFragmentName() {
		return "ReplyFragment";
	}

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the arguments. After recreation the saved state wins and also
        // restores picUri, which the arguments never carry.
        if (savedInstanceState == null) {
            topicJson = getArguments().getString("arg_topic_json");
            replyTarget = getArguments().getInt("arg_reply_target");
        } else {
            topicJson = savedInstanceState.getString("arg_topic_json");
            replyTarget = savedInstanceState.getInt("arg_reply_target");
            picUri = savedInstanceState.getParcelable("pic_uri");
        }
    }

    @Override public void onSaveInstanceState (final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("arg_topic_json", topicJson);
        outState.putInt("arg_reply_target", replyTarget);
        outState.putParcelable("pic_uri", picUri);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reply_add, container, false);
        // A JSON parse failure is only printed, and the header is then left unbound.
        try {
            topic = new Post(topicJson);
            bindHeader(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentEdit = (EditText) view.findViewById(R.id.reply_add_content);
        view.findViewById(R.id.reply_add_btn_send).setOnClickListener(this);
        view.findViewById(R.id.reply_add_btn_close).setOnClickListener(this);
        view.findViewById(R.id.reply_add_topic_img).setOnClickListener(this);
        // The root view is a click target too, so taps outside the other controls fall into
        // onClick's default branch and hide the keyboard.
        view.setOnClickListener(this);
        imageView = (ImageView)view.findViewById(R.id.reply_add_photo);
        imageView.setOnClickListener(this);
        // The photo view owns the pick/capture menu, which onClick also opens on a plain tap, not
        // only on long press.
        registerForContextMenu(imageView);
        return view;
	}

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.reply_add_btn_send:
                submitReply();
                break;
            case R.id.reply_add_btn_close:
                getActivity().finish();
                break;
            case R.id.reply_add_photo:
                imageView.showContextMenu();
                break;
            case R.id.reply_add_topic_img:
                // Only the first photo can be opened in the full-screen viewer, at its preferred
                // URL.
                if (topic != null && topic.getPhotos() != null && topic.getPhotos().get(0) != null) {
                    showImage(topic.getPhotos().get(0).getPreferredUrl());
                }
                break;
            default:
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                break;
        }
    }

    @Override public void onDestroy () {
        super.onDestroy();
        // cancel(true) interrupts the reply request if it is still in flight when the fragment
        // goes away.
        if (future != null && !future.isDone())
            future.cancel(true);
    }

    @Override
    public boolean onContextItemSelected (MenuItem item) {
        // Item ids 1 and 2 match those added in onCreateContextMenu; any other item falls through
        // to the superclass.
        switch (item.getItemId()) {
            case 1:
                pickImage();
                break;
            case 2:
                captureImage();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override public void onCreateContextMenu (final ContextMenu menu, final View view,
                                               final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.add(0, 1, 0, R.string.menu_pick_from_gallery);
        menu.add(0, 2, 1, R.string.menu_capture_picture);
    }

    /**
     * Request code 1: the chosen image's content URI comes back in the result intent and is then
     * cropped.
     */
    protected void pickImage () {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    protected void captureImage () {
        // The camera writes straight to tmp_jpg, so onActivityResult calls cropImage with null
        // instead of reading the result intent.
        try {
            picUri = Uri.fromFile(new File(getApp().getStorageDir().getRootDir(), "tmp_jpg"));
        } catch (StorageException ex) {
            Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intent, 2);
    }

    /**
     * With a pick result, the source is the picked URI and picUri is reset to tmp_jpg as the crop
     * output. With null, the source is the captured tmp_jpg itself, so the crop overwrites its own
     * input. The crop activity gets the source as its data and the output path in the "output"
     * extra, under request code 3.
     */
    protected void cropImage (Intent pickIntent) {
        Uri uri;
        if (pickIntent != null) {
            uri = pickIntent.getData();
            try {
                picUri = Uri.fromFile(new File(getApp().getStorageDir().getRootDir(), "tmp_jpg"));
            } catch (StorageException ex) {
                Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            uri = picUri;
        }
        Intent intent = new Intent(getActivity(), QuestionAskCropActivity.class);
        intent.setData(uri);
        intent.putExtra("output", picUri.getPath());
        startActivityForResult(intent, 3);
    }

    private void showImage (String path) {
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        intent.putExtra("arg_pic_uri", path);
        startActivity(intent);
    }

    protected void showPickedImage (Intent resultIntent) {
        // Clearing first forces a reload: ImageView ignores setImageURI with a URI equal to the
        // current one, and every crop lands at the same tmp_jpg path.
        imageView.setImageURI(null);
        imageView.setImageURI(resultIntent.getData());
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture or crop clears picUri and resets the thumbnail, since the
        // cache file may then be missing or stale.
        if (resultCode == Activity.RESULT_OK) {
            // Results chain together: a pick or capture leads to a crop, and a finished crop
            // updates the thumbnail.
            switch (requestCode) {
                case 1: // pick picture
                    cropImage(data);
                    break;
                case 2: // capture picture
                    cropImage(null);
                    break;
                case 3: // after cropping, show
                    showPickedImage(data);
                    break;
            }
        } else if (requestCode == 2 || requestCode == 3) {
            picUri = null;
            imageView.setImageResource(R.drawable.daan_pic);
        }
    }

    private void submitReply() {
        String content = contentEdit.getText().toString();
        // Empty text blocks submission with a toast; a picture alone is not enough.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), "请输入回应内容",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        File pic = null;
        if(picUri != null){
            pic = new File(picUri.getPath());
        }
        // The future is kept so onDestroy can cancel the request.
        future = new PostAnswerTask(this, topic.getId(), replyTarget, content, pic).execute(getApp().getTaskExecutor());
    }

    private void bindHeader (View header) {
        TextView titleText = (TextView)header.findViewById(R.id.reply_add_topic_text);
        titleText.setText(topic.getBody());
        ((TextView)header.findViewById(R.id.reply_add_topic_header)).setText(
                topic.getAuthor().getId() + "的问题");

        ImageView topicImg =(ImageView)header.findViewById(R.id.reply_add_topic_img);
        List<Photo> photoList = topic.getPhotos();
        // With no photos the topic image is hidden and nothing is loaded. Otherwise the first
        // photo's URL is displayed, while taps open its preferred URL instead.
        if(photoList == null || photoList.size() == 0){
            topicImg.setVisibility(View.GONE);
            return;
        }
        topicImg.setVisibility(View.VISIBLE);
        getApp().getImageLoader().displayImage(photoList.get(0).getUrl(), topicImg);
    }
}
