/*
 * Lists collected questions by adding the fragment from CollectedQuestionFragmentFactory on first
 * creation.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.ucenter.CollectedQuestionFragmentFactory;

/**
 * 已收藏试题
 */
public class CollectedQuestionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The "kind" extra selects which questions to list; when the caller omits it, 101 is
            // passed.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    CollectedQuestionFragmentFactory.newInstance(getIntent().getIntExtra("kind", 101)), "CollectedQuestionFragment")
                    .commit();
        }
    }
}
