/*
 * Hosts the comment fragment for the topic id in topic_id, adding it only on a fresh start.
 */
package com.pelmetor.udacet.ui.activity.lc;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.comment.CommentFragment;

public class CommentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			// A missing extra gives topic id 0.
			int topicId = getIntent().getIntExtra("topic_id", 0);
			CommentFragment fragment = CommentFragment.newInstance(topicId);
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, fragment, "CommentFragment")
					.commit();
		}
	}
}
