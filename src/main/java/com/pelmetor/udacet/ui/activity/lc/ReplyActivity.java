/*
 * Hosts the reply fragment, passing the topic as JSON and a reply target id read from the intent.
 */
package com.pelmetor.udacet.ui.activity.lc;

import android.content.Intent;
import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.comment.ReplyFragment;

public class ReplyActivity extends BaseActivity {

	@Override
	protected void onSetup(Bundle savedInstanceState, boolean isEmpty) {
		super.onSetup(savedInstanceState, isEmpty);
		if (isEmpty) {
			return;
		}

		// Unlike AskActivity, the intent is dereferenced without a null check, and a missing
		// arg_reply_target gives 0.
		if (savedInstanceState == null) {
			Intent data = getIntent();
			String topicJson = data.getStringExtra("arg_topic_json");
			int target = data.getIntExtra("arg_reply_target", 0);

			ReplyFragment fragment = ReplyFragment.newInstance(
					topicJson,
					target);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment, "ReplyFragment")
					.commit();
		}
	}

}
