package com.pelmetor.udacet.ui.activity.ucenter;

/**
 * The list shown for a teacher's profile (role 1): that user's replies, paged as ReplyListAdapter
 * pages them.
 */
public class ProfileAdapter extends ReplyListAdapter {

	/**
	 * Adds nothing to ReplyListAdapter; pageSize is passed straight to it.
	 */
	public ProfileAdapter(ProfileAndQAActivity context, int pageSize) {
		super(context, pageSize);
	}
}
