/*
 * Profile page of another user, identified by userId. showProfile fills the header. Two tabs
 * switch the list below between two paged adapters of 20 per batch: check-in records from
 * ProfileStatsAdapter and questions from AnswerListAdapter. userId survives recreation through the
 * arg_user_id key, and onDestroy cancels the profile load and clears both adapters. Only rows on
 * the question tab react to taps, opening the comment screen for that post.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.lc.CommentActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public class OthersProfileFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Set in onCreate, before onCreateView attaches any adapter; ProfileStatsAdapter reads it for
     * each page it fetches.
     */
    int userId;

    private TextView emptyText;
    private ListView listView;
    /**
     * Built when the fragment is constructed, unlike questionAdapter, which is built in
     * onCreateView; both exist before the first selectTab call.
     */
    private PagedAdapter topicAdapter = new ProfileStatsAdapter(this, 20);
    private AnswerListAdapter questionAdapter;

    private View tabTopics;
    private View tabQuestions;

    /**
     * Null until the first selectTab, so that call always applies the topics tab.
     */
    private View selectedTab;

    private View headerView;

    private Future loadTask;
    private UserInfo profile;

    public static OthersProfileFragment newInstance(int userId) {
        OthersProfileFragment fragment = new OthersProfileFragment();
        Bundle args = new Bundle();
        args.putInt("arg_user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String fragmentName() {
        return "OthersProfileFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments; both use the same key, which
        // onSaveInstanceState writes back.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("arg_user_id");
        } else {
            userId = getArguments().getInt("arg_user_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_user_id", userId);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_others_profile, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        tabTopics = view.findViewById(R.id.nav_topic);
        tabTopics.setOnClickListener(this);
        tabQuestions = view.findViewById(R.id.nav_question);
        tabQuestions.setOnClickListener(this);

        emptyText = (TextView) view.findViewById(R.id.empty_text);
        listView = ((ListView) view.findViewById(R.id.list_view));
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener(this);
        questionAdapter = new AnswerListAdapter(this, 20);
        // Comes after the listView, emptyText and questionAdapter assignments above because
        // selectTab uses all three.
        selectTab(tabTopics);
        // The whole inflated view serves as the root that showProfile searches for header fields.
        headerView = view;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The future is kept so onDestroy can cancel it through AppUtils.cancelFuture.
        loadTask = new AccountInfoTask(this).executeOn(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.cancelFuture(loadTask,true);
        topicAdapter.clearAll();
        questionAdapter.clearAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.nav_topic:
                selectTab(tabTopics);
                break;

            case R.id.nav_question:
                selectTab(tabQuestions);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the topics tab are ignored, and a null item at the position is skipped too.
        if (selectedTab == tabQuestions) {
            Post post = (Post) parent.getAdapter().getItem(position);
            if (post != null) {
                openComment(post);
            }
        }
    }

    private void selectTab(View tab) {
        // Reselecting the current tab does nothing, so its adapter is not reattached.
        if (tab != selectedTab) {
            selectedTab = tab;
            // Each branch sets the selected state and indicators of both tabs, plus the empty text
            // for that list.
            if (tab == tabTopics) {
                listView.setAdapter(topicAdapter);
                tabTopics.findViewById(R.id.tab_1).setSelected(true);
                tabTopics.findViewById(R.id.topic_indicator).setVisibility(View.VISIBLE);
                tabQuestions.findViewById(R.id.tab_2).setSelected(false);
                tabQuestions.findViewById(R.id.question_indicator).setVisibility(View.INVISIBLE);
                emptyText.setText("Ta好懒，还没有打过卡呢~");
            } else {
                listView.setAdapter(questionAdapter);
                tabTopics.findViewById(R.id.tab_1).setSelected(false);
                tabTopics.findViewById(R.id.topic_indicator).setVisibility(View.INVISIBLE);
                tabQuestions.findViewById(R.id.tab_2).setSelected(true);
                tabQuestions.findViewById(R.id.question_indicator).setVisibility(View.VISIBLE);
                emptyText.setText("Ta好懒，还没有提问过呢~");
            }
        }
    }

    void showProfile(UserInfo profile) {
        this.profile = profile;
        TextView username = (TextView) headerView.findViewById(R.id.username);
        username.setText(profile.getUsername());
        // Gender 2 shows the female mark and 1 the male mark; any other value leaves the drawable
        // as it is.
        if (profile.getGender() == 2) {
            username.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sign_female, 0);
        } else if (profile.getGender() == 1) {
            username.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sign_male, 0);
        }
        TextView school = (TextView) headerView.findViewById(R.id.school);
        // With no school, the label keeps whatever text it already had.
        if (profile.getSchool() != null) {
            school.setText(profile.getSchool().getName());
        }
        TextView signature = (TextView) headerView.findViewById(R.id.signature);
        signature.setText(profile.getSignature());

        ImageView avatar = (ImageView) headerView.findViewById(R.id.icon);
        getApp().getImageLoader().displayImage(profile.getAvatar(), avatar, profile.getDisplayOptions());
    }

    private void openComment(Post post) {
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("topic_id", post.getId());
        startActivity(intent);
    }
}
