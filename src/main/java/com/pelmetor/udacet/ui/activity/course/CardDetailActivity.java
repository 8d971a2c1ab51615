/*
 * Hosts the card detail fragment for the card id in arg_id and tells the caller, through the
 * activity result, whether the card finished loading.
 */
package com.pelmetor.udacet.ui.activity.course;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.course.CardDetailFragment;

public class CardDetailActivity extends BaseActivity {

	private CardDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is created only on first creation; on a restore it is looked up by tag.
		if (savedInstanceState == null) {
			// A missing extra yields id 0.
			int id = getIntent().getIntExtra("arg_id", 0);
			fragment = CardDetailFragment.newInstance(id);
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, fragment, "CardDetailFragment")
					.commit();
		} else {
			fragment = (CardDetailFragment) getSupportFragmentManager()
					.findFragmentByTag("CardDetailFragment");
		}
	}

	@Override
	public void finish() {
		// RESULT_OK is set only after a successful load; otherwise no result is set, and the
		// caller sees the default canceled result.
		if (fragment.isLoaded()) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

}
