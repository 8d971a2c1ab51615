/*
 * Signature editor. onSetup adds the signature fragment under tag "SignatureSetFragment", and
 * every child report saves the profile. After a successful save or upload, onClose calls that
 * fragment's closeEditor instead of finishing the activity.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.SignatureFragment;

/**
 * 设置签名
 * 
 *
 */
public class SignatureSetActivity extends BaseProfileEditActivity {

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean custom) {
		super.onSetup(savedInstanceState, custom);
		if (savedInstanceState == null) {
			SignatureFragment fragment = SignatureFragment.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, fragment,
							"SignatureSetFragment").commit();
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
		// The lookup depends on the tag used when the fragment was added in onSetup; with a
		// different tag it would return null.
		SignatureFragment signatureFragment = (SignatureFragment) getSupportFragmentManager().findFragmentByTag("SignatureSetFragment");
		signatureFragment.closeEditor();
		
	}
}
