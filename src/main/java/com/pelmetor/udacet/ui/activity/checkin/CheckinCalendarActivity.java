package com.pelmetor.udacet.ui.activity.checkin;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.checkin.CheckinCalendarFragment;

public class CheckinCalendarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the fragment manager brings the calendar back with its month.
		if (savedInstanceState == null) {
			// Adding it again on a restore would put a second calendar over the restored one.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, CheckinCalendarFragment.newInstance()).commit();
		}
	}
}
