/*
 * Holds a comment topic header's views. It is kept as the header view's tag, so tasks such as
 * PostReplyTask can update the count text without looking views up again.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TopicHeaderHolder {
        ImageView firstImage;

        ImageView secondImage;

        TextView titleText;

        ImageView replyImage;

        TextView timeText;

        TextView nameText;

        TextView countText;

        View rootView;

        final CommentFragment fragment;

        TopicHeaderHolder (CommentFragment fragment) {
            this.fragment = fragment;
        }
    }
