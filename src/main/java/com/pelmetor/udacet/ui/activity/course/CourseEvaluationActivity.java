/*
 * Adds the course evaluation fragment on first setup, skipping it entirely when the base class
 * reports an empty state.
 */
package com.pelmetor.udacet.ui.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.course.CourseEvaluationFragment;

public class CourseEvaluationActivity extends BaseActivity {

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean isEmpty) {
		super.onSetup(savedInstanceState, isEmpty);

		// In the empty case no fragment is added, even on a fresh start.
		if (isEmpty) {
			return;
		}

		// After a restore the fragment manager brings back the tagged fragment itself, so it is
		// added only when there is no saved state.
		if (savedInstanceState == null) {
			Fragment fragment = CourseEvaluationFragment.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, fragment,
					"CourseEvaluationFragment").commit();
		}
	}

}
