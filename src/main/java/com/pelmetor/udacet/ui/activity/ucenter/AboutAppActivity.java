/*
 * Shows the about page by adding AboutAppFragment over the content view. This happens only on a
 * fresh start, since after recreation the fragment manager restores the fragment already added.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.AboutAppFragment;

/**
 * Hosts the about page.
 */
public class AboutAppActivity extends BaseActivity {

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean custom) {
		super.onSetup(savedInstanceState, custom);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, AboutAppFragment.newInstance()).commit();
		}
	}
}
