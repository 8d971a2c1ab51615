/*
 * Shows one topic and its paged comments, with an input box for posting a reply that can be aimed
 * at a single comment and carry one attached picture. Background work (loading the topic, posting,
 * liking) runs as tasks on the app executor, and their futures are kept so onDestroy can cancel
 * the unfinished ones. Attaching a picture chains activity results: a gallery pick or camera
 * capture, then a crop screen that writes into a file in app storage whose Uri is kept in picUri
 * and saved across recreation. A keyboard layout listener clears the reply target when the
 * keyboard closes, unless autoFocus was turned off while an image screen is open.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.community.Comment;
import com.pelmetor.udacet.community.Photo;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.community.UserInfo;
import com.pelmetor.udacet.ui.activity.ImageViewerActivity;
import com.pelmetor.udacet.ui.activity.lc.QuestionAskCropActivity;
import com.pelmetor.udacet.ui.activity.ucenter.OthersProfileActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class CommentFragment extends BaseFragment implements View.OnClickListener {
    int topicId;
    CommentAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    Post topic;
    EditText inputEdit;
    ImageView picView;
    View headerView;
    View emptyView;
    ListView listView;
    String[] ratingLabels;
    Uri picUri;
    DisplayImageOptions displayOptions;

    /**
     * Comment being replied to; null means the reply goes to the topic itself and is sent as id 0.
     */
    private Comment replyTarget;
    /**
     * Key of the last like request, used to drop repeated likes of the same comment.
     */
    private String lastRequestKey;
    /**
     * Futures of started tasks, cancelled in onDestroy if they are not yet done.
     */
    private ArrayList<Future> futures = new ArrayList<Future>();
    /**
     * When false, clearReplyTarget does nothing; it is turned off before opening the gallery or
     * camera so that the keyboard closing at that point keeps the reply target.
     */
    boolean autoFocus = true;
    /**
     * Kept by the keyboard layout listener so that only a change from shown to hidden triggers
     * clearReplyTarget.
     */
    boolean keyboardShown = false;

    public static CommentFragment newInstance(int topicId) {
        Bundle args = new Bundle();
        args.putInt("topic_id", topicId);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "CommentFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved state wins over the arguments, and picUri comes back too, so a
        // camera or crop result that arrives after the fragment was rebuilt still knows its file.
        if (savedInstanceState == null) {
            topicId = getArguments().getInt("topic_id");
        } else {
            topicId = savedInstanceState.getInt("topic_id");
            picUri = savedInstanceState.getParcelable("pic_uri");
        }

        displayOptions = new DisplayImageOptions.Builder()
                .cloneFrom(getAppContext().getDisplayImageOptions())
                .showImageOnLoading(R.drawable.placeholder_150x150)
                .showImageOnFail(R.drawable.placeholder_150x150)
                .showImageForEmptyUri(R.drawable.placeholder_150x150)
                .build();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ratingLabels = getResources().getStringArray(R.array.comment_rating_labels);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("topic_id", topicId);
        outState.putParcelable("pic_uri", picUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        picView = (ImageView) view.findViewById(R.id.image_attach);
        picView.setOnClickListener(this);
        registerForContextMenu(picView);

        inputEdit = (EditText) view.findViewById(R.id.txt_content);

        listView = (ListView) view.findViewById(R.id.action_bar_list);
        // Image loading pauses only during flings (pauseOnScroll false, pauseOnFling true);
        // onDestroy resumes the shared loader in case it is left paused.
        listView.setOnScrollListener(new PauseOnScrollListener(getAppContext().getImageLoader(), false, true));

        emptyView = view.findViewById(R.id.empty_view);
        // The topic card is the list's header row, so it scrolls with the comments;
        // bindHeaderViews attaches its holder.
        headerView = inflater.inflate(R.layout.item_reply_card, listView, false);
        headerView.setOnClickListener(this);
        listView.addHeaderView(headerView);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresher);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // Registers the layout listener that tracks keyboard visibility and clears the reply
        // target when the keyboard closes.
        watchKeyboard();
        bindHeaderViews(headerView);
        view.setOnClickListener(this);
        return view;
    }

    private void trackTask(Future task) {
        futures.add(task);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading the topic waits for onActivityCreated, and the future is tracked so onDestroy
        // can cancel it.
        Future task = new LoadTopicTask(this, topicId).execute(getAppContext().getTaskExecutor());
        trackTask(task);
    }

    @Override
    public void onClick(View v) {
        // default sits before btn_submit and image_attach, but a switch jumps straight to the
        // matching case, so only btn_back and views with any other id reach the keyboard-hiding
        // code.
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                // falls through to hide the keyboard

            default:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                break;

            case R.id.btn_submit:
                submitReply();
                break;

            case R.id.image_attach:
                picView.showContextMenu();
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 1 and 2 select album and camera in onContextItemSelected.
        menu.add(0, 1, 0, R.string.picture_source_album);
        menu.add(0, 2, 1, R.string.picture_source_camera);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                picUri = null;
                pickImage();
                break;

            case 2:
                picUri = null;
                takePhoto();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pick, capture or crop results drop the attachment and reset the thumbnail.
        if (resultCode != Activity.RESULT_OK) {
            picUri = null;
            picView.setImageResource(R.drawable.daan_pic);
            return;
        }

        // Request codes: 1 is a gallery pick, whose result carries the chosen Uri; 2 is a camera
        // capture, which wrote into picUri; 3 is the crop, after which the thumbnail is shown and
        // the keyboard is opened for the text.
        switch (requestCode) {
            case 1:
                cropImage(data);
                break;

            case 2:
                cropImage(null);
                break;

            case 3:
                showCroppedImage(data);

                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, 0);
                break;
        }
    }

    protected void pickImage() {
        autoFocus = false;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    protected void takePhoto() {
        try {
            // The capture goes to a fixed file name in the storage root, so each new photo
            // overwrites the last one.
            picUri = Uri.fromFile(new File(getAppContext().getStorageDir().getRootDir(), "tmp_jpg"));

        } catch (StorageException ex) {
            Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
            return;
        }

        autoFocus = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intent, 2);
    }

    protected void cropImage(Intent data) {
        Uri uri;

        // There are two cases: a gallery result (data non-null) crops the picked Uri into the
        // fixed storage file, which becomes picUri; a camera result (null) crops picUri itself, so
        // the crop output overwrites the captured photo in place.
        if (data != null) {
            uri = data.getData();

            try {
                picUri = Uri.fromFile(new File(getAppContext().getStorageDir().getRootDir(), "tmp_jpg"));

            } catch (StorageException ex) {
                Toast.makeText(getActivity(), "存储照片失败", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            // Relies on takePhoto having set picUri before starting the camera.
            uri = picUri;
        }

        Intent intent = new Intent(getActivity(), QuestionAskCropActivity.class);
        intent.setData(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri.getPath());
        startActivityForResult(intent, 3);
    }

    protected void showCroppedImage(Intent data) {
        // Clearing first makes the ImageView reload even when the cropped file has the same Uri as
        // before.
        picView.setImageURI(null);
        picView.setImageURI(data.getData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only unfinished futures are cancelled, with interruption allowed, and null entries are
        // skipped.
        for (int i = 0, n = futures.size(); i < n; ++i) {
            Future future = futures.get(i);
            if (future != null && !future.isDone()) {
                future.cancel(true);
            }
        }

        futures.clear();
        if (adapter != null) {
            // adapter is null-checked because it may not have been created.
            adapter.clearAll();
        }

        getAppContext().getImageLoader().resume();
    }

    protected void openProfile(int userId) {
        Intent intent = new Intent(getActivity(), OthersProfileActivity.class);
        intent.putExtra("arg_user_id", userId);
        startActivity(intent);
    }

    protected void bindHeaderViews(View view) {
        TopicHeaderHolder holder = new TopicHeaderHolder(this);
        holder.firstImage = (ImageView) view.findViewById(R.id.image_profile1);
        holder.secondImage = (ImageView) view.findViewById(R.id.image_pic);
        holder.titleText = (TextView) view.findViewById(R.id.text_name);
        holder.replyImage = (ImageView) view.findViewById(R.id.image_gender);

        holder.timeText = (TextView) view.findViewById(R.id.text_time_or_grade);
        holder.nameText = (TextView) view.findViewById(R.id.text_content);
        holder.countText = (TextView) view.findViewById(R.id.text_answer_count);
        holder.rootView = view.findViewById(R.id.reply_card);

        // Links in the topic body are clickable only with a movement method; an existing one is
        // kept.
        if (holder.nameText.getMovementMethod() == null) {
            holder.nameText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setTag(holder);
    }

    protected void populateHeader(View view) {
        // Does nothing until topic has been set.
        if (topic == null) return;

        TopicHeaderHolder holder = (TopicHeaderHolder) view.getTag();
        UserInfo author = topic.getAuthor();
        int userId = author.getId();

        getAppContext().getImageLoader().displayImage(author.getAvatar(), holder.firstImage, displayOptions);
        holder.firstImage.setOnClickListener(new UserClickListener(this, userId));

        holder.titleText.setText(author.getUsername());
        UserInfo info = topic.getAuthor();
        // Gender 1 and 2 choose the star icon; any other value leaves whatever image the view
        // already has.
        if (info.getGender() == 1) {
            holder.replyImage.setImageResource(R.drawable.ic_redstar);
        } else if (info.getGender() == 2) {
            holder.replyImage.setImageResource(R.drawable.ic_bluestar);
        }

        holder.timeText.setText(AppUtils.formatRelativeTime(topic.getCreateTime(), ratingLabels));
        holder.nameText.setText(AppUtils.linkifyToWebSpans(topic.getBody()));
        holder.countText.setText(topic.getCommentCount() + "回应");
        List<Photo> photos = topic.getPhotos();

        // Only the first photo is shown, and a null or empty list hides the image view.
        if (photos == null || photos.size() == 0) {
            holder.secondImage.setVisibility(View.GONE);
        } else {
            holder.secondImage.setVisibility(View.VISIBLE);
            getAppContext().getImageLoader().displayImage(photos.get(0).getUrl(), holder.secondImage);
            holder.secondImage.setOnClickListener(new TopicImageClickListener(this, photos));
        }

        // Giving the count text its own click listener makes it clickable, so taps on it are
        // consumed there and do nothing.
        holder.countText.setOnClickListener(new NoopClickListener(this));
        holder.rootView.setOnClickListener(new ReplyFocusListener(this));
    }

    protected void submitReply() {
        String body = inputEdit.getText().toString().trim();

        // Input is trimmed first, so whitespace-only text counts as empty and only a toast is
        // shown.
        if (TextUtils.isEmpty(body)) {
            Toast.makeText(getActivity(), "请输入回应内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // replyTo is 0 when no comment is targeted, and photo is the cropped file at picUri, if
        // any.
        int replyTo = replyTarget != null ? replyTarget.getId() : 0;
        File photo = picUri != null ? new File(picUri.getPath()) : null;
        Future task = new PostReplyTask(this, topicId, replyTo, body, photo).execute(getAppContext().getTaskExecutor());
        trackTask(task);
    }

    void openImage(String url) {
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        intent.putExtra("arg_pic_uri", url);
        startActivity(intent);
    }

    void setReplyTarget(Comment comment) {
        replyTarget = comment;
        inputEdit.setText("");

        String hint = "@" + comment.getAuthor().getUsername();
        inputEdit.setHint(hint);
        inputEdit.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    final void clearReplyTarget() {
        // Acts only when autoFocus is on and a target is set; the hint goes back to the default
        // reply hint and focus is dropped.
        if (autoFocus && replyTarget != null) {
            replyTarget = null;
            inputEdit.setText("");
            inputEdit.setHint(R.string.comment_reply_hint);
            inputEdit.clearFocus();
        }
    }

    void likeComment(Comment comment) {
        // Liking comment 42 builds the key id=42, so a second tap on 42 is ignored; after liking
        // 43, a tap on 42 would send again, since only the latest key is kept.
        String key = "id=" + comment.getId();

        if (!key.equals(lastRequestKey)) {
            lastRequestKey = key;
            Future task = new LikeTask(this, comment).execute(getAppContext().getTaskExecutor());
            trackTask(task);
        }
    }

    private void watchKeyboard() {
        View view = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, view));
    }
}
