/*
 * Shows another user's profile by building the profile fragment from the intent's "arg_user_id"
 * int on first creation.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.OthersProfileFragment;

public class OthersProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// A missing extra gives 0, which is passed to the fragment unchanged.
			int id = getIntent().getIntExtra("arg_user_id",
					0);
			OthersProfileFragment profileFragment = OthersProfileFragment
					.newInstance(id);
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, profileFragment,
							"OthersProfileFragment")
					.commit();
		}
	}

}
