package com.pelmetor.udacet.ui.comment;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommentFragment owner;
    final View rootView;

    KeyboardLayoutListener(CommentFragment owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // a large gap between the window and the content view means the soft keyboard is open
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

        // A gap above 100 px counts as the keyboard being open; below it is read as closed.
        if (heightDiff > 100) {
            owner.keyboardShown = true;
        } else if (owner.keyboardShown) {
            owner.keyboardShown = false;
            owner.clearReplyTarget();
            // Set after clearing, so the first close after an image flow keeps the reply target
            // and later closes clear it.
            owner.autoFocus = true;
        }
    }
}
