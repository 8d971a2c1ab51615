/*
 * Click handler for a row's like count that passes the bound comment to the fragment, which drops
 * repeated requests for the same comment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.community.Comment;

class LikeClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final Comment comment;

    LikeClickListener(CommentViewHolder holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        holder.owner.likeComment(comment);
    }
}
