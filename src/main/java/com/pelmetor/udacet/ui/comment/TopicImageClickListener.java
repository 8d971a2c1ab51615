/*
 * Click handler for the topic image that opens the first Photo's preferred URL in the image
 * viewer; it expects a non-empty list.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

import com.pelmetor.udacet.community.Photo;

import java.util.List;

class TopicImageClickListener implements View.OnClickListener {
    final CommentFragment owner;
    final List images;

    TopicImageClickListener(CommentFragment owner, List images) {
        this.owner = owner;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        owner.openImage(((Photo)images.get(0)).getPreferredUrl());
    }
}
