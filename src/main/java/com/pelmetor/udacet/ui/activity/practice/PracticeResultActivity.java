/*
 * Shows the outcome of a finished practice in a fragment chosen by the intent's mode. Mode 1024
 * uses a VocabularyResultFragment for a module id; any other mode uses a PracticeResultFragment
 * built from the result string, title, type and mode.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.practice.fragment.PracticeResultFragment;
import com.pelmetor.udacet.ui.practice.fragment.VocabularyResultFragment;

public class PracticeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, since a recreated activity gets it back
        // from the fragment manager. Missing ints default to 0, so a missing mode takes the second
        // branch.
        if (savedInstanceState == null) {

            int mode = getIntent().getIntExtra("_practice_mode", 0);

            if(mode == 1024){
                int moduleId = getIntent().getIntExtra("arg_module_id", 0);

                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, VocabularyResultFragment.newInstance(moduleId))
                        .commit();

            }else {
                int type = getIntent().getIntExtra("_practice_type", 0);
                String title = getIntent().getStringExtra("_practice_title");

                String result = getIntent().getStringExtra("arg_result");

                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, PracticeResultFragment.newInstance(result, title, type, mode))
                        .commit();
            }
        }

    }

}
