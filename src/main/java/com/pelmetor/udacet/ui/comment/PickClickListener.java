/*
 * Handles the gallery option of AskFragment's image chooser: it dismisses the dialog first, then
 * launches the image picker, whose result AskFragment sends on to cropping.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Dialog;
import android.view.View;

class PickClickListener implements View.OnClickListener {
    private final AskFragment fragment;
    private final Dialog dialog;

    PickClickListener(AskFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.pickImageFromGallery();
    }
}
