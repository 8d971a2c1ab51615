/*
 * Handles the camera option of AskFragment's image chooser: it dismisses the dialog first, then
 * starts the capture flow that continues through cropping to the preview.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Dialog;
import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    private final AskFragment fragment;
    private final Dialog dialog;

    CaptureClickListener(AskFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.captureImage();
    }
}
