/*
 * Click listener, set on the login dialog's cancel button, that dismisses the owning fragment's
 * loginDialog when clicked.
 */
package com.pelmetor.udacet.ui.login.payment;

import android.view.View;

/** Dismisses the dialog. */
class DismissClickListener implements View.OnClickListener {
    final ProductListFragment fragment;

    DismissClickListener(ProductListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loginDialog.dismiss();
    }
}
