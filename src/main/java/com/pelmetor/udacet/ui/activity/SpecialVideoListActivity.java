/*
 * Activity that hosts a single video list fragment in the window's content area.
 */
package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;

import com.pelmetor.udacet.ui.fragment.VideoListFragment;

public class SpecialVideoListActivity extends BaseActivity {
	
	@Override
	protected void initContent(Bundle savedInstanceState, boolean check) {
		super.initContent(savedInstanceState, check);
		
		// A restored instance already has its fragment back from saved state, so adding it again
		// would stack a second copy.
		if (check || (savedInstanceState != null)) {
			return;
		}
		
		getSupportFragmentManager().beginTransaction().add(
				android.R.id.content, VideoListFragment.newInstance(), "VideoListFragment").commit();
	}
}
