/*
 * Same rows and paging as ReplyListAdapter, except that pages for the activity's userId come from
 * the collection API's getPosts instead of getCommentedPosts.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import java.util.List;

import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;

public class TopicListAdapter extends ReplyListAdapter {

	
	final ProfileAndQAActivity activity2;
	public TopicListAdapter(ProfileAndQAActivity context, int pageSize) {
		super(context, pageSize);
		activity2=context;
	}

	@Override
	protected List fetchPage(int startIndex, int pageSize)
			throws NetworkException, ServerException {
		return activity2.getApp().getCollectionApi().getPosts(activity2.userId, startIndex, pageSize);
	}

	
	
}
