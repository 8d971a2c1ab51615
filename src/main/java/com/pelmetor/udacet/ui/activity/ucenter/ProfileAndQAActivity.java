/*
 * Shows a user's page with two tabs over one list. onSetup reads the user id and view mode from
 * the intent, inflates the layout and, unless the mode is 1, adds a QA header fragment. initViews
 * then wires the list and tabs, and onClick swaps adapters, header and edit area as the tab
 * changes. Both list adapters page 20 items and read userId from this activity, and tapping a row
 * opens the comment page for that post.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.QAHeaderFragment;
import com.pelmetor.udacet.ui.activity.lc.CommentActivity;

/**
 * 用户资料与问答页，左右两个标签切换回复列表与问答列表
 */
public class ProfileAndQAActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 显示模式：1 不加载问答头部，2 加载问答头部并替换标签文字
	private int viewMode;
	
	
	private View tabLeft;
	private View tabRight;
	private View headerView;

	private View editArea;

	private TextView emptyView;
	private ListView listView;
	private TopicListAdapter topicAdapter;
	private ReplyListAdapter replyAdapter;
	private ProfileAdapter profileAdapter;

	/**
	 * Read by both list adapters on every page fetch; a missing "id" extra gives 0.
	 */
	int userId;
	UserInfo profile;

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean custom) {
		super.onSetup(savedInstanceState, custom);

		if (!custom) {
			enableListening();
			Intent intent = getIntent();
			userId = intent.getIntExtra("id", 0);
			
			// Any value other than 1, for example 3, still adds the header fragment; only 2
			// relabels the tabs.
			viewMode= intent.getIntExtra("arg_view_mode", 1);
			setContentView(R.layout.ucenter_my_profile);
			if (savedInstanceState == null) {
				QAHeaderFragment qaFragment = null;
				String tag ;
				// In mode 1 no header fragment is added.
				if(viewMode==1){
					tag = "UserProfileEditFragment";
				}else{
					tag = "QAHeaderFragment";
					qaFragment = QAHeaderFragment.newInstance();
				}
				if (qaFragment != null) {
					getSupportFragmentManager().beginTransaction().add(R.id.profile_container, qaFragment,tag)
							.commit();
				}
			}

			// Views are set up on every creation.
			initViews();
		} 
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.content);

		topicAdapter = new TopicListAdapter(this, 20);
		replyAdapter = new ReplyListAdapter(this, 20);

		// 本人时直接显示回复列表
		UserInfo user = getApp().getCurrentUser();
		// Only on one's own page is an adapter set here; for another user the list gets its first
		// adapter from a tab click.
		if (user != null && user.getId() == userId) {
			listView.setAdapter(replyAdapter);
		}
		listView.setOnItemClickListener(this);

		emptyView = (TextView) findViewById(R.id.empty_txt);

		listView.setEmptyView(emptyView);

		tabLeft = findViewById(R.id.his_ask);
		tabRight = findViewById(R.id.his_answer);
		headerView = findViewById(R.id.line1);
		editArea = findViewById(R.id.line2);

		if (viewMode == 2) {
			((TextView) (tabLeft)).setText(R.string.my_ask);
			((TextView) (tabRight)).setText(R.string.my_answer);

		}
		// The left tab starts selected, and onClick reads this flag to decide which way to switch.
		tabLeft.setSelected(true);
		tabLeft.setOnClickListener(this);
		tabRight.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected does nothing, so the current list is not
		// replaced.
		if (v.isSelected())
			return;
		// With two tabs, a selected left tab means the right one was clicked: show topics and the
		// edit area, hide the header.
		if (tabLeft.isSelected()) {
			tabLeft.setSelected(false);
			tabRight.setSelected(true);

			headerView.setVisibility(View.INVISIBLE);

			editArea.setVisibility(View.VISIBLE);
			listView.setAdapter(topicAdapter);
			emptyView.setText(R.string.no_answered);
		} else {
			tabRight.setSelected(false);
			tabLeft.setSelected(true);

			headerView.setVisibility(View.VISIBLE);
			editArea.setVisibility(View.INVISIBLE);
			if(profile!=null&&profile.getRole()==1){
				listView.setAdapter(profileAdapter);
			}else{
				listView.setAdapter(replyAdapter);
			}
			emptyView.setText(R.string.no_asked);
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Both adapters hold Post items; a null item is ignored.
		Post tpk = (Post) parent.getAdapter().getItem(position);
		if (tpk != null) {
			openComment(tpk);
		}
	}

	/**
	 * 按帖子 id 打开评论页
	 * 
	 * @param tp
	 */
	private void openComment(Post tp) {
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("topic_id", tp.getId());
		startActivity(intent);
	}
}
