/*
 * Row holder for a comment that quotes another comment: it binds the shared comment views through
 * its parent and adds the quoted author, body and floor.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.community.Comment;
import com.pelmetor.udacet.community.UserInfo;

public class ReplyViewHolder extends CommentViewHolder {
    TextView replyUser;
    TextView replyContent;
    TextView replyTime;
    final CommentFragment owner;

    protected ReplyViewHolder(CommentFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void bindViews(View view) {
        replyUser = (TextView) view.findViewById(R.id.reply_user);
        replyContent = (TextView) view.findViewById(R.id.reply_content);
        replyTime = (TextView) view.findViewById(R.id.reply_time);
        // super.bindViews sets this subclass instance as the view's tag, so the adapter's rebinds
        // dispatch to this bindData.
        super.bindViews(view);
    }

    @Override
    void bindData(Comment comment, int position) {
        super.bindData(comment, position);
        Comment referred = comment.getRefComment();
        // Reply rows are built for comments whose getRefComment() is non-null (view type 2), so
        // referred is set here.
        UserInfo refAuthor = referred.getAuthor();
        replyContent.setText(refAuthor.getUsername());
        replyTime.setText(referred.getBody());
        replyUser.setText("回应" + referred.getSeqId() + "楼");
    }
}
