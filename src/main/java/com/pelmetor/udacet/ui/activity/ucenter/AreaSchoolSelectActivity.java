/*
 * Profile editor for the area and school choice. It starts with an area-select fragment built with
 * 0 and stacks any fragment a child asks for on top of it. It saves the profile when a child
 * reports "school" and finishes once a save or upload succeeds.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.AreaSelectFragment;

/**
 * 所属地区
 */
public class AreaSchoolSelectActivity extends BaseProfileEditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		enableListening();

		if (savedInstanceState == null) {
			AreaSelectFragment areaFragment = AreaSelectFragment.newInstance(0);

			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, areaFragment,
							"AreaSelectFragment").commit();
		}
	}

	@Override
	public void showFragment(Fragment fragment, String tag) {
		// Each pushed fragment gets a back-stack entry, so Back returns to the previous step
		// instead of leaving the screen.
		getSupportFragmentManager()
				.beginTransaction()
				.add(android.R.id.content, fragment,
						tag)
				.addToBackStack(null).commit();
	}

	@Override
	public void onChildSelected(String data) {
		if ("school".equals(data)) {
			saveProfile();
		}
	}

	@Override
	public void onClose() {
		finish();
	}
}
