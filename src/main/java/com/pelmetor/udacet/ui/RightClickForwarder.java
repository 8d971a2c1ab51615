/*
 * Right-button listener for ConfirmDialog; it runs the builder's right listener when set, then
 * dismisses the dialog.
 */
package com.pelmetor.udacet.ui;

import android.view.View;

class RightClickForwarder implements View.OnClickListener {
    final ConfirmDialog dialog;

    RightClickForwarder(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.builder.rightListener != null) {
            dialog.builder.rightListener.onClick(v);
        }
        dialog.dismiss();
    }
}
