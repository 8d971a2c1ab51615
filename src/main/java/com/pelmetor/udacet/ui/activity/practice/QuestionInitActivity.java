/*
 * Hosts the practice setup fragment and passes it the practice type and mode from the intent. Both
 * extras are required: a missing one reads as -1, and creation then throws.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.practice.fragment.PracticeInitFragment;

public class QuestionInitActivity extends BaseActivity {

	@Override
	protected void initContent(Bundle savedInstanceState, boolean check) {
		super.initContent(savedInstanceState, check);
		
		if(check){
			return;
		}
		
		// After a restore the fragment manager restores the fragment, so the extras are checked
		// and the fragment added only on first creation.
		if(savedInstanceState == null){
			int practiceType = getIntent().getIntExtra("practice_type", -1);
			if (practiceType == -1) {
				throw new RuntimeException(String.format("invalid practice type %d", practiceType));
			}
			int mode = getIntent().getIntExtra("practice_mode", -1);
			if (mode == -1) {
				throw new RuntimeException(String.format("invalid mode %d", mode));
			}

			getSupportFragmentManager().beginTransaction().add(android.R.id.content, 
					PracticeInitFragment.newInstance(practiceType, mode, null), "QuestionInitFragment").commit();
		}
	}
}
