/*
 * Click handler for a topic row's content area. It opens the reply screen for the topic captured
 * at bind time, through the adapter's fragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.community.Post;

class TopicClickListener implements View.OnClickListener {
    final TopicAdapter adapter;

    final Post topic;

    TopicClickListener(TopicAdapter adapter, Post topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openReply(topic);
    }
}
