/*
 * Click handler for a comment row's avatar that opens the profile of the stored user id through
 * the holder's owning fragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final int userId;

    AvatarClickListener(CommentViewHolder holder, int userId) {
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        holder.owner.openProfile(userId);
    }
}
