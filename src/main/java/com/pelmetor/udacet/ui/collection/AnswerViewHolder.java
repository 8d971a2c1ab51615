/*
 * Holds the three TextViews of one answer row; AnswerListAdapter fills them in and stores the
 * holder as the row's tag.
 */
package com.pelmetor.udacet.ui.collection;

import android.widget.TextView;

class AnswerViewHolder {
    final AnswerListAdapter adapter;
    TextView contentView;
    TextView replyCountView;
    TextView subjectView;

    AnswerViewHolder(AnswerListAdapter answerlistadapter) {
        super();
        adapter = answerlistadapter;
    }
}
