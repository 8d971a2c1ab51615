/*
 * Profile editor for grade and exam subject. It adds the grade-select fragment under tag
 * "GradeExamSelectFragment", saves the profile only when a child reports "grade", and finishes
 * after a save succeeds. Requests to show another fragment are ignored.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.GradeSelectFragment;

/**
 * 年级专业与考试科目选择
 * 
 */
public class GradeSelectActivity extends BaseProfileEditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			GradeSelectFragment gradeExamSelectFragment = GradeSelectFragment
					.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, gradeExamSelectFragment,
							"GradeExamSelectFragment").commit();
		}

	}

	@Override
	public void showFragment(Fragment fragment, String tag) {
	}

	@Override
	public void onChildSelected(String data) {
		if ("grade".equals(data)) {
			saveProfile();
		}
	}

	@Override
	public void onClose() {
		finish();
	}

}
