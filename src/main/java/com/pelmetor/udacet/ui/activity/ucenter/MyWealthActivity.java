package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.collection.MyWealthFragment;

public class MyWealthActivity extends BaseActivity {

	/** The page sends a guest to log in itself, only for the exchange, so no login guard. */
	@Override
	protected String[] getScreenNames() {
		return new String[0];
	}

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean custom) {
		super.onSetup(savedInstanceState, custom);
		// When custom is true, nothing is added here.
		if (!custom) {
			// Only on first creation, so a restore does not add a second copy.
			if (savedInstanceState == null) {
				MyWealthFragment myWealthFragment = MyWealthFragment
						.newInstance();
				getSupportFragmentManager()
						.beginTransaction()
						.add(android.R.id.content,
								myWealthFragment,
								"MyWealthFragment")
						.commit();

			}
		}

	}
}
