/*
 * Left-button listener for ConfirmDialog. It runs the builder's left listener when one is set,
 * then dismisses, so that listener still sees an open dialog.
 */
package com.pelmetor.udacet.ui;

import android.view.View;

class LeftClickForwarder implements View.OnClickListener {

    final ConfirmDialog dialog;

    LeftClickForwarder(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.builder.leftListener != null) {
            dialog.builder.leftListener.onClick(v);
        }
        dialog.dismiss();
    }
}
