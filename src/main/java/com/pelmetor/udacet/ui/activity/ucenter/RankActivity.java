package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.ucenter.RankFragmentFactory;

public class RankActivity extends BaseActivity {

    private int questionType;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_question_type", questionType);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState, boolean hasSelf) {
        super.onCreateContent(savedInstanceState, hasSelf);
        // The fragment is added only on first creation; after recreation the restored one is kept
        // and the type is read back from saved state.
        if (!hasSelf) {
            if (savedInstanceState == null) {
                questionType = getIntent().getIntExtra("arg_question_type", 0);
                Fragment fragment = RankFragmentFactory.newInstance(questionType);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            } else {
                // Uses the value stored by onSaveInstanceState, defaulting to 0 if missing.
                questionType = savedInstanceState.getInt("arg_question_type");
            }
        }
    }
}
