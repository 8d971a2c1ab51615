/*
 * Hosts the course fragment for the course id in the "arg_id" extra, which is 0 when that extra is
 * missing.
 */
package com.pelmetor.udacet.ui.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.course.CourseFragment;

public class CourseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation, because after recreation the restored
		// fragment is already in place.
		if (savedInstanceState == null) {
			int id = getIntent().getIntExtra("arg_id", 0);
			Fragment fragment = CourseFragment.newInstance(id);
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
					.add(android.R.id.content, fragment, "CourseFragment")
					.commit();
		}
	}

}
