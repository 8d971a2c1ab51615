/*
 * Click handler for a row's card that makes its comment the reply target, clearing the input and
 * opening the keyboard.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.community.Comment;

class ReplyClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final Comment comment;

    ReplyClickListener(CommentViewHolder holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        holder.owner.setReplyTarget(comment);
    }
}
