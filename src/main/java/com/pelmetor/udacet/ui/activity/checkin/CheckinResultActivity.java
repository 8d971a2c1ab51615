/*
 * Shows a check-in result fragment and, on finish, returns the fragment's current mood text to the
 * caller.
 */
package com.pelmetor.udacet.ui.activity.checkin;

import android.content.Intent;
import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.checkin.CheckinResultFragment;

public class CheckinResultActivity extends BaseActivity {

	private CheckinResultFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation; after a restore the existing fragment is looked up again.
		if (savedInstanceState == null) {
			String checkinDate = getIntent().getStringExtra("arg_date");
			// Note the argument order below: result comes first and the date second.
			String result = getIntent().getStringExtra("arg_result");

			fragment = CheckinResultFragment
					.newInstance(result, checkinDate);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		} else {
			fragment = (CheckinResultFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
	}

    @Override
    public void finish() {
    	// Reuses the launching intent as the result data, so the caller gets back its own extras
    	// plus result_mood.
    	Intent data = getIntent();
    	// Requires fragment to be set, which onCreate ensures in both the fresh and the restored
    	// branches.
    	data.putExtra("result_mood", fragment.getMoodText());
    	setResult(RESULT_OK, data);
        super.finish();
    };
	
}
