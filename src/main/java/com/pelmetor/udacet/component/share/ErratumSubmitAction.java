/*
 * Opens the erratum submission screen for a progressive item, passing three of its values as
 * extras.
 */
package com.pelmetor.udacet.component.share;

import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.component.share2.ErratumAction;
import com.pelmetor.udacet.model.Progressive;
import com.pelmetor.udacet.ui.activity.ErratumSubmitActivity;

public class ErratumSubmitAction extends ErratumAction {

	@Override
	public void open(Context context, Progressive item) {
		Intent intent = new Intent(context, ErratumSubmitActivity.class);
		// With a null item nothing is started at all, not even an empty screen.
		if (item != null) {
			// The target id extra carries getScore, the kind carries getType and the type carries
			// getCompleted, and the receiving activity reads them under these keys.
			intent.putExtra(
					"arg_target_id", 
					item.getScore());
			intent.putExtra(
					"arg_target_kind",
					item.getType());
			intent.putExtra(
					"arg_target_type",
					item.getCompleted());
			context.startActivity(intent);
		}
	}

}
