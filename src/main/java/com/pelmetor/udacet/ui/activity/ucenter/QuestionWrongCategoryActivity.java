/*
 * Shows the wrong-question index by adding the fragment from QuestionWrongIndexFragmentFactory.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.ucenter.QuestionWrongIndexFragmentFactory;

public class QuestionWrongCategoryActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState,boolean hasSelf) {
        super.onCreateContent(savedInstanceState, hasSelf);
        // The fragment is added only when hasSelf is false and there is no saved state, so a
        // restored activity keeps the fragment already in place.
        if (!hasSelf &&  savedInstanceState == null) {
            Fragment fragment = QuestionWrongIndexFragmentFactory.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "QuestionWrongIndexFragment").commit();
        }
    }
}
