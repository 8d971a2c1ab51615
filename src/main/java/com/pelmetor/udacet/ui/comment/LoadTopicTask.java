/*
 * Loads one community post by id off the main thread and installs it into a CommentFragment. On
 * success it stores the post as the fragment's topic, fills the header, hides the empty view and
 * attaches a fresh comment adapter. Failures go to the fragment's error handler.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.community.Post;

class LoadTopicTask extends BackgroundTask<Post> {
        private int paperId;

        final CommentFragment fragment;

        public LoadTopicTask (CommentFragment fragment, int paperId) {
            this.fragment = fragment;
            this.paperId = paperId;
        }

        @Override
        public Post doInBackground () throws NetworkException, ServiceException {
            return fragment.getApp().getCollectionApi().getPost(paperId);
        }

        @Override
        public void onSuccess (Post topic) {
            fragment.topic = topic;
            fragment.populateHeader(fragment.headerView);
            fragment.emptyView.setVisibility(View.GONE);
            // A new adapter replaces any earlier one each time this task succeeds, and it is
            // created only after topic is set.
            fragment.adapter = new CommentAdapter(fragment, 20);
            fragment.listView.setAdapter(fragment.adapter);
        }

        @Override
        public void onError (Exception e) {
            fragment.handleError(e);
        }
    }
