/*
 * Shows the message center fragment as the whole content view under tag "MsgCenterFragment",
 * adding it only on first creation so a recreated activity does not get a second copy.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.MsgCenterFragment;

public class MsgCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			MsgCenterFragment fragment = MsgCenterFragment.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, fragment,
							"MsgCenterFragment").commit();
		}

	}

	
	
}
