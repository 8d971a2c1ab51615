/*
 * Profile editor that adds the edit fragment under tag "UserProfileEditFragment" and saves the
 * profile on any child report. After a successful save or avatar upload it stays open and asks
 * that fragment to refresh through onRefreshClick with its view.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.collection.UserProfileEditFragment;

/**
 * 编辑profile
 */
public class UserProfileEditActivity extends BaseProfileEditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			UserProfileEditFragment profileEditFragment = UserProfileEditFragment
					.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, profileEditFragment,
							"UserProfileEditFragment")
					.commit();

		}
	}

	@Override
	public void showFragment(Fragment fragment, String tag) {
	}

	@Override
	public void onChildSelected(String data) {
		saveProfile();
	}

	@Override
	public void onClose() {
		UserProfileEditFragment editFragment = (UserProfileEditFragment) (getSupportFragmentManager()
				.findFragmentByTag("UserProfileEditFragment"));
		editFragment.onRefreshClick(editFragment.getView());
		// Clearing the held profile makes the next getProfile start from a new empty UserInfo
		// instead of the edit just saved.
		setProfile((UserInfo)null);
	}

}
