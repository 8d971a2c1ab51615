/*
 * Click handler for a comment's thumbnail that opens the photo's preferred URL in the image viewer
 * through the fragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.community.Photo;

class ThumbClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final Photo image;

    ThumbClickListener(CommentViewHolder holder, Photo image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        holder.owner.openImage(image.getPreferredUrl());
    }
}
