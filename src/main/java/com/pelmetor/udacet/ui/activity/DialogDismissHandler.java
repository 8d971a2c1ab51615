/*
 * Forwards a dialog's dismissal to the owning activity's onDialogDismissed hook, which is how
 * showDialogIfNeeded reports that its popup was closed.
 */
package com.pelmetor.udacet.ui.activity;

import android.content.DialogInterface;

class DialogDismissHandler implements DialogInterface.OnDismissListener {

    final BaseDialogActivity activity;

    DialogDismissHandler(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }

}
