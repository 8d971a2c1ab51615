/*
 * Hosts the my-question fragment and passes it the "arg_type" extra, or 0 when that extra is
 * missing.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.practice.MyQuestionFragment;

public class MyQuestionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation, since on recreation the fragment manager
		// restores it.
		if (savedInstanceState == null) {
			int type = getIntent().getIntExtra("arg_type", 0);
			Fragment fragment = MyQuestionFragment.newInstance(type);
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
					.add(android.R.id.content, fragment, "MyQuestionFragment")
					.commit();
		}
	}

}
