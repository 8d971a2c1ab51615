/*
 * Hosts the papers fragment for a course. It is built from the "arg_id" course id, which is 0 when
 * missing, and the "arg_title" extra, which may be null.
 */
package com.pelmetor.udacet.ui.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.course.PapersFragment;

public class PapersActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, because the fragment manager brings back the fragment that was
		// added before.
		if (savedInstanceState == null) {
			int courseId = getIntent().getIntExtra("arg_id", 0);
			String title = getIntent().getStringExtra("arg_title");
			Fragment fragment = PapersFragment.newInstance(courseId, title);
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
					.add(android.R.id.content, fragment, "PapersFragment")
					.commit();
		}
	}

}
