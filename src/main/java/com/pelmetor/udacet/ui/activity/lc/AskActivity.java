/*
 * Hosts the ask fragment, passing it an optional selected image and a query id taken from the
 * intent.
 */
package com.pelmetor.udacet.ui.activity.lc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.comment.AskFragment;

public class AskActivity extends BaseActivity {

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean isEmpty) {
		super.onSetup(savedInstanceState, isEmpty);

		if (isEmpty) {
			return;
		}

		if (savedInstanceState == null) {
			Intent data = getIntent();

			Uri imageUri = null;
			int resetId = 0;
			// The intent is checked for null, so with no intent the fragment gets a null image and
			// id 0.
			if(data != null) {
				imageUri = data.getParcelableExtra("select_img");
				resetId = data.getIntExtra("query_id",0);
			}
			// The fixed first argument 3 is passed as is for every ask.
			AskFragment fragment = (AskFragment) AskFragment.newInstance(
					3, 
					imageUri, 
					resetId);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment, "AskFragment")
					.commit();
		}
	}

}
