/*
 * Click handler for the topic card that focuses the fragment's reply input and asks the input
 * method to show the keyboard, leaving any current reply target unchanged.
 */
package com.pelmetor.udacet.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ReplyFocusListener implements View.OnClickListener {
    final CommentFragment owner;

    ReplyFocusListener(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.inputEdit, 0);
    }
}
