/*
 * Sends a like for one comment in the background. On success the local Comment is marked liked and
 * its vote count raised by one, then the adapter is told to redraw so the row turns disabled.
 * Failures go to the fragment's error handler.
 */
package com.pelmetor.udacet.ui.comment;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.community.Comment;

class LikeTask extends BackgroundTask<Void> {
    final CommentFragment owner;
    Comment comment;

    public LikeTask(CommentFragment owner, Comment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public Void doInBackground() throws NetworkException, ApiException {
        owner.getAppContext().getCollectionApi().commendComment(comment.getId());
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        comment.setLiked(true);
        comment.setVoteCount(comment.getVoteCount() + 1);
        CommentAdapter adapter = owner.adapter;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Exception ex) {
        owner.handleError(ex);
    }
}
