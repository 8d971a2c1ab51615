/*
 * Hosts a PaperFragment across the whole content area, built from the paper id and paper name
 * carried in the launching intent.
 */
package com.pelmetor.udacet.ui.activity.mock;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.home.PaperFragment;

public class MockIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the fragment only on first creation, because a recreated activity gets it back from
        // the fragment manager and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            int paperId = getIntent().getIntExtra("arg_paper_id", 0);
            String paperName = getIntent().getStringExtra("arg_paper_name");
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PaperFragment.newInstance(paperId, paperName), "MockIndexFragment").commit();
        }

    }
}
