/*
 * First-time profile form. It adds the first-edit fragment and ignores fragment and child-item
 * requests. Once a save or avatar upload succeeds it opens MainActivity and finishes itself.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.collection.ProfileFirstEditFragment;

public class ProfileFirstEditActivity extends BaseProfileEditActivity {

	/** A guest fills it in too (its form offers the login itself), so no login guard. */
	@Override
	protected String[] getScreenNames() {
		return new String[0];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ProfileFirstEditFragment profileFirstEditFragment = ProfileFirstEditFragment
					.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, profileFirstEditFragment,
							"ProfileFirstEditFragment")
					.commit();

		}
	}

	@Override
	public void showFragment(Fragment fragment, String tag) {
		// Do nothing
	}

	@Override
	public void onChildSelected(String data) {

	}

	@Override
	public void onClose() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing after the start removes the form from the back stack, so Back from the main
		// screen does not return to it.
		finish();
	}
}
