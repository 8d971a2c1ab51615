/*
 * Hosts the card-reading fragment. It is built from the id, course id, lesson id and module id
 * intent extras, and each one defaults to 0 when it is missing.
 */
package com.pelmetor.udacet.ui.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.course.CardReadingFragment;

public class CardReadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself, so adding it again here
		// would stack a second copy.
		if (savedInstanceState == null) {
			int id = getIntent().getIntExtra("arg_id", 0);
			int courseId = getIntent().getIntExtra("arg_course_id", 0);
			int lessonId = getIntent().getIntExtra("arg_lesson_id", 0);
			int moduleId = getIntent().getIntExtra("arg_module_id", 0);
			Fragment fragment = CardReadingFragment.newInstance(id, courseId,
					lessonId, moduleId);
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
					.add(android.R.id.content, fragment, "CardReadingFragment")
					.commit();
		}
	}

}
