/*
 * Shows the account settings fragment as the whole content view, built from the intent's
 * "arg_show_switch" boolean, which is true when the extra is absent. It hands every activity
 * result on to that fragment after the base class has seen it.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.content.Intent;
import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.AccountSettingFragment;

public class AccountSettingActivity extends BaseActivity {

	/** A guest binds or logs in to an account here, so no login guard. */
	@Override
	protected String[] getScreenNames() {
		return new String[0];
	}

	/**
	 * Assigned only when the fragment is created here; after a recreation it stays null, so
	 * results are not forwarded then.
	 */
	private AccountSettingFragment settingsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			boolean showSet = getIntent()
					.getBooleanExtra("arg_show_switch",
							true);
			settingsFragment = AccountSettingFragment.newInstance(showSet);
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, settingsFragment)
					.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (settingsFragment != null) {
			settingsFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
