/*
 * Opens the filtered question list by passing the "practice_type" extra (-1 when absent) and the
 * "arg_filter_mode" extra (1 when absent) to QuestionFilterListFragmentFactory and adding the
 * result under its tag on first creation.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.ucenter.QuestionFilterListFragmentFactory;

public class QuestionFilterListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            int practiceType = getIntent().getIntExtra("practice_type", -1);
            int filterMode = getIntent().getIntExtra("arg_filter_mode", 1);
            Fragment fragment = QuestionFilterListFragmentFactory.newInstance(practiceType, filterMode);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "QuestionFilterListFragment").commit();
        }
    }
}
