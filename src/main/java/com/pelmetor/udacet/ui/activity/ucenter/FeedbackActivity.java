/*
 * Shows the feedback fragment as the whole content view, adding it in onSetup only on first
 * creation, since the fragment manager restores it after recreation.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.FeedbackFragment;

public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean custom) {
		super.onSetup(savedInstanceState, custom);
		if (savedInstanceState == null) {
			FeedbackFragment feedbackFragment = FeedbackFragment.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, feedbackFragment).commit();
		}

	}

	
	
}
