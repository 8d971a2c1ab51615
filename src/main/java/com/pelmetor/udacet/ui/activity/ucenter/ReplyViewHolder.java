/*
 * Per-row view cache for ReplyListAdapter, kept in the row's tag: time, body and comment-count
 * text views.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.widget.TextView;

class ReplyViewHolder {

	TextView titleView;
	TextView nameView;
	TextView replyCountView;
	final ReplyListAdapter adapter;
	ReplyViewHolder(ReplyListAdapter adapter) {
		this.adapter= adapter;
	}
	
}
