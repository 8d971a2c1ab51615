/*
 * Paged list of the posts a user has commented on, used by ProfileAndQAActivity. fetchPage asks
 * the collection API for a page for the activity's userId, and getExecutor hands the base class
 * the app's task executor. Loaded rows are drawn through a ReplyViewHolder, and load errors go to
 * the activity. TopicListAdapter reuses the rows and binding and changes only the fetch.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Executor;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.util.AppUtils;

public class ReplyListAdapter extends PagedAdapter {

	final ProfileAndQAActivity activity;
	/**
	 * Relative-time labels loaded once from R.array.datetime_rule_txt and passed to
	 * AppUtils.formatRelativeTime for each row.
	 */
	String[] labels;
	public ReplyListAdapter(ProfileAndQAActivity context, int pageSize) {
		super(pageSize);
		activity = context;
		labels = activity.getResources().getStringArray(R.array.datetime_rule_txt);

	}

	@Override
	protected View getLoadingView(int position, View convertView, ViewGroup parent) {
		// Loading rows carry no holder, so a recycled one is returned as is.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_loading, parent,false);
		}
		return convertView;
	}

	@Override
	protected View getItemView(int position, View convertView,
			ViewGroup parent) {
		// The holder is made only when a row is inflated; a recycled row keeps it in its tag,
		// which bindView reads.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.ucenter_topic_item, parent, false);
			createHolder(convertView);
		}
		bindView(convertView, position);
		return convertView;
	}

	void createHolder(View convertView){
		ReplyViewHolder holder = new ReplyViewHolder(this);
		// The title slot shows the time from R.id.timer, and the name slot shows the post body
		// from R.id.content.
		holder.titleView= (TextView) convertView.findViewById(R.id.timer);
		holder.nameView= (TextView) convertView.findViewById(R.id.content);
		holder.replyCountView = (TextView) convertView.findViewById(R.id.comment_count);
		convertView.setTag(holder);
	}

	void bindView(View convertView,int position){
		Post post = (Post)getLoadedItem(position);
		ReplyViewHolder holder =(ReplyViewHolder) convertView.getTag();
		
		holder.titleView.setText(AppUtils.formatRelativeTime(post.getCreateTime(), labels));
		holder.nameView.setText(post.getBody());
		// For example, a post with 3 comments shows "3回应".
		holder.replyCountView.setText(post.getCommentCount()+"回应");
	}
	
	@Override
	protected void onLoadError(Exception exception) {
		activity.handleError(exception);
	}

	@Override
	public long getItemId(int position) {
		Post post = (Post)getLoadedItem(position);
		// A position without a loaded post reports -1 as its id.
		return post==null?-1L:post.getId();
	}

	@Override
	protected List fetchPage(int startIndex, int pageSize)
			throws NetworkException, ServerException {
		// userId is read on every fetch, so the activity sets it in onSetup before initViews
		// creates the adapters.
		return activity.getApp().getCollectionApi().getCommentedPosts(activity.userId, startIndex, pageSize);
	}

	@Override
	protected Executor getExecutor() {
		return activity.getApp().getTaskExecutor();
	}

}
