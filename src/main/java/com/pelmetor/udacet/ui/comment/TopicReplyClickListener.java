/*
 * Click handler for a topic's reply count. It opens the comments screen for the topic captured at
 * bind time, through the adapter's fragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.community.Post;

class TopicReplyClickListener implements View.OnClickListener {
    final TopicAdapter adapter;

    final Post topic;

    TopicReplyClickListener(TopicAdapter adapter, Post topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openComments(topic);
    }
}
