package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.MsgDetailFragment;

public class MsgDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			// Added only on first creation; a recreated activity gets the restored
			// detail fragment back from the fragment manager.
			if (savedInstanceState == null) {
				MsgDetailFragment detailFragment = MsgDetailFragment.newInstance();
				getSupportFragmentManager()
						.beginTransaction()
						.add(android.R.id.content, detailFragment,
								"MsgDetailFragment").commit();
			}

	}

	
	
}
