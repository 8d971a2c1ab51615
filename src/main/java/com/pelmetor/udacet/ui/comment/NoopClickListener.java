/*
 * Click handler that does nothing; attaching it makes a view consume taps without any action.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final CommentFragment owner;

    NoopClickListener(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
