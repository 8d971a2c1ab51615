/*
 * Handles the cancel option of AskFragment's image chooser dialog: it only dismisses the dialog
 * and leaves the current image unchanged.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final AskFragment fragment;
    private final Dialog dialog;

    CancelClickListener(AskFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
