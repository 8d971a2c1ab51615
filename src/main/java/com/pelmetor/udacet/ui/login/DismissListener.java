/*
 * Forwards a dialog's dismissal to the owning LayoutAwareFragment by calling its onDialogDismissed
 * hook.
 */
package com.pelmetor.udacet.ui.login;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

	final LayoutAwareFragment fragment;
	DismissListener(LayoutAwareFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.onDialogDismissed();
	}
}
