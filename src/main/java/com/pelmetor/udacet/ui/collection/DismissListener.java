/*
 * Click listener that dismisses the dialog passed to its constructor whenever the view it is
 * attached to is tapped.
 */
package com.pelmetor.udacet.ui.collection;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
    final FeedbackFragment owner;
    final Dialog dialog;

    DismissListener(FeedbackFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
