/*
 * Finishes the update-info activity as soon as its dialog is dismissed, so closing the dialog in
 * any way also closes the screen.
 */
package com.pelmetor.udacet.ui.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final UpdateInfoActivity activity;

    FinishOnDismissListener(UpdateInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
