package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.MsgDetailFragment;

public class MsgDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			// Added on every creation, including after a restore, so a recreated activity attaches
			// another detail fragment.
			MsgDetailFragment detailFragment = MsgDetailFragment.newInstance();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, detailFragment,
							"MsgDetailFragment").commit();

	}

	
	
}
