/*
 * Confirm button handler for the update dialog; it opens the download URL from the activity's
 * update info, then dismisses the dialog.
 */
package com.pelmetor.udacet.ui.activity;

import android.app.Dialog;
import android.view.View;

class UpdateConfirmListener implements View.OnClickListener {

    final Dialog dialog;

    final UpdateInfoActivity activity;

    UpdateConfirmListener(UpdateInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.openUrl(activity.updateInfo.getDownloadUrl());
        dialog.dismiss();
    }

}
