/*
 * Click handler for a topic's thumbnail. It opens the image viewer through the adapter's fragment,
 * using the preferred URL captured when the row was bound.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final String imageUrl;

    ImageClickListener(TopicAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openImage(imageUrl);
    }
}
