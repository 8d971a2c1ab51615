/*
 * Closes the home fragment's buy dialog; it is attached only to a view inside that dialog, so the
 * dialog exists when it runs.
 */
package com.pelmetor.udacet.ui.home;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final HomeMockFragment fragment;

    DismissDialogListener (final HomeMockFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick (final View v) {
        fragment.dialog.dismiss();
    }
}
