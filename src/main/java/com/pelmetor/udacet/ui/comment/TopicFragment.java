/*
 * Topic list screen: a list with a banner header inside a swipe-refresh layout, fed by a
 * TopicAdapter that calls back into this fragment's package-visible fields and open methods for
 * row clicks. Taps on rows, avatars, links and images start other activities. The ask and reply
 * screens are started for a result, and any RESULT_OK reloads the adapter from its pinned page.
 * onDestroy stops pending work and resumes the shared image loader.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.community.Link;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.ImageViewerActivity;
import com.pelmetor.udacet.ui.activity.lc.AskActivity;
import com.pelmetor.udacet.ui.activity.lc.CommentActivity;
import com.pelmetor.udacet.ui.activity.lc.ReplyActivity;
import com.pelmetor.udacet.ui.activity.ucenter.OthersProfileActivity;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileAndQAActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.ui.view.BannerView;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public class TopicFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    /**
     * Avatar display options: the app defaults plus a placeholder while loading, on failure and
     * for an empty URI. TopicAdapter uses them for avatars.
     */
    DisplayImageOptions imageOptions;
    private Future pendingLoad;
    private ImageView askButton;
    TopicAdapter adapter;

    SwipeRefreshLayout refreshLayout;
    ListView listView;
    BannerView headerView;
    /**
     * A single refresh listener per fragment, attached to the layout in onCreateView.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new TopicRefreshListener(this);

    public static Fragment newInstance() {
        return new TopicFragment();
    }

    @Override
    public String getScreenName() {
        return "TopicFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(getApp().getDisplayImageOptions())
                .showImageOnLoading(R.drawable.user_placeholder)
                .showImageOnFail(R.drawable.user_placeholder)
                .showImageForEmptyUri(R.drawable.user_placeholder)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_topic, container, false);
        contentView.findViewById(R.id.link_profile).setOnClickListener(this);
        contentView.findViewById(R.id.action_back).setOnClickListener(this);
        askButton = ((ImageView) contentView.findViewById(R.id.link_ask));
        askButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(
                R.color.primary, R.color.primaryStrong, R.color.primaryText);

        listView = (ListView) contentView.findViewById(R.id.input);
        listView.setOnItemClickListener(this);
        // Image loading continues during slow scrolls but pauses during flings (pauseOnScroll
        // false, pauseOnFling true).
        listView.setOnScrollListener(new PauseOnScrollListener(getApp().getImageLoader(), false, true));
        headerView = new BannerView(getActivity());
        headerView.setListener(new HeaderCloseListener(this));
        // The header is added before setAdapter, which older ListView versions require. Its data
        // is null and it is not selectable, so getItem returns null for its position.
        listView.addHeaderView(headerView.createView(LayoutInflater.from(getActivity()), null, false));

        refreshLayout.setOnRefreshListener(refreshListener);

        adapter = new TopicAdapter(this);
        listView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work is cancelled with interruption, and the adapter's data is cleared.
        AppUtils.cancelFuture(pendingLoad, true);
        pendingLoad = null;
        if (adapter != null) {
            adapter.clearAll();
        }
        headerView.cancelLoad();
        // Resumes the app-wide image loader in case the fling listener left it paused.
        getApp().getImageLoader().resume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes used here, 1 for asking and 0 for replying, arrive at this method.
        // Any RESULT_OK reloads the list from its pinned page without a completion listener.
        if (resultCode == Activity.RESULT_OK) {
            adapter.load(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_ask:
                openAsk();
                break;

            case R.id.link_profile:
                openMyProfile();
                break;

            case R.id.user_avatar:
                // The avatar's tag holds the author id as an Integer, set in TopicAdapter.bindRow.
                openProfile((Integer) v.getTag());
                break;

            case R.id.action_back:
                getActivity().finish();
                break;

            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header and are mapped by the list's own adapter. The header's null
        // data makes the method return early; Link items open as links and the rest open as topic
        // comments.
        Object o = parent.getAdapter().getItem(position);
        if (o == null) {
            return;
        } else if (o instanceof Link) {
            Link linkData = (Link) o;
            openLink(linkData.getUrlType(), linkData.getUrl());
        } else {
            openComments((Post) parent.getAdapter().getItem(position));
        }
    }

    protected void openAsk() {
        startActivityForResult(new Intent(getActivity(), AskActivity.class), 1);
    }

    protected void openMyProfile() {
        UserInfo user = getApp().getCurrentUser();
        Intent intent = new Intent(getActivity(), ProfileAndQAActivity.class);
        intent.putExtra("arg_view_mode", 2);
        intent.putExtra("id", user.getId());
        startActivity(intent);
    }

    private void openProfile(int uid) {
        Intent intent = new Intent(getActivity(), OthersProfileActivity.class);
        intent.putExtra("arg_user_id", uid);
        startActivity(intent);
    }

    protected void openLink(int type, String content) {
        if (content == null) return;
        Intent intent = null;
        // Type 1 opens in the in-app web view, type 2 in an external viewer. Any other type is
        // ignored.
        if (type == 1) {
            intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url_to_load", content);
        } else if (type == 2) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(content));
        }
        // An unknown type leaves the intent null and returns here. If no activity can handle the
        // intent, a toast is shown instead of a crash.
        if (intent == null) return;
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "找不到合适的打开姿势", Toast.LENGTH_SHORT).show();
        }
    }

    void openComments(Post topic) {
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        // Only the topic id is passed. The comment screen is not started for a result, so closing
        // it does not trigger a reload here.
        intent.putExtra("topic_id", topic.getId());
        startActivity(intent);
        getApp().getCourseHolder().trackGoComment(getActivity(), 1);
    }

    void openImage(String image) {
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        intent.putExtra("arg_pic_uri", image);
        startActivity(intent);
    }

    final void openReply(Post topic) {
        Intent intent = new Intent(getActivity(), ReplyActivity.class);
        // The whole topic is passed as the string from its toString(). Request code 0 lets a
        // successful reply reload the list in onActivityResult.
        intent.putExtra("arg_topic_json", topic.toString());
        startActivityForResult(intent, 0);
    }
}
