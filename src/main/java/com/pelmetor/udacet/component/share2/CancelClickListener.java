/*
 * Click handler for the share panel's cancel button; it only dismisses the dialog it was built
 * with.
 */
package com.pelmetor.udacet.component.share2;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {

	final Dialog dialog;
	
	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
