/*
 * Adds the video list fragment once, when the activity is first built.
 */
package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;

import com.pelmetor.udacet.ui.fragment.VideoListFragment;

/**
 * The famous teachers' videos of the mock tab.
 */
public class FamousTeacherVideoActivity extends BaseActivity {

	@Override
	protected void initContent(Bundle savedInstanceState, boolean check) {
		super.initContent(savedInstanceState, check);
		// After a restore the fragment manager brings the fragment back, so adding it again would
		// stack a second copy.
		if (check || (savedInstanceState != null)) {
			return;
		}
		getSupportFragmentManager().beginTransaction().add(
				android.R.id.content, VideoListFragment.newInstance(1), "VideoListFragment").commit();
	}
}
