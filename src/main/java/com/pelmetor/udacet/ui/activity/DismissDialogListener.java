/*
 * Click handler that closes the dialog it was built with; the clicked view is ignored, and
 * clicking has no other effect.
 */
package com.pelmetor.udacet.ui.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    final Dialog dialog;

    DismissDialogListener(UpdateInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
