/*
 * Click handler for the topic author's avatar that opens that user's profile through the fragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

class UserClickListener implements View.OnClickListener {
    final CommentFragment owner;
    final int userId;

    UserClickListener(CommentFragment owner, int userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        owner.openProfile(userId);
    }
}
