package com.pelmetor.udacet.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one topic row, stored as the row's tag so recycled rows skip findViewById.
 */
class ViewHolder {
    final TopicAdapter adapter;

    ImageView avatar;  // user avatar
    ImageView typeIcon; // user gender icon
    TextView authorName;  // author name
    TextView timeText;  // time of posting
    TextView contentText;  // topic text
    ImageView topicImage;  // topic image, maybe hidden
    TextView replyCount; // number of replies text
    View divider; // bottom divider
    View contentArea; // a click target for whole layout

    ViewHolder(TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
