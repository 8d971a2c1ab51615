/*
 * Reviews one vocabulary entry with no page listener or timer. A LockablePagerFragment in mode
 * 1024, created with its third argument false, loads through a RootLoader for the id read from the
 * intent or from saved state.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.component.pager.PageRequester;
import com.pelmetor.udacet.component.pager.TimerController;
import com.pelmetor.udacet.component.practice.LockablePagerFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.RootLoader;

public class VocabularySingleReviewActivity extends BasePracticeActivity {

    private int id;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);

        // A restored id takes priority over the intent, and a missing intent extra gives 0.
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt("arg_id");
        } else {
            id = getIntent().getIntExtra("arg_id", 0);
        }
    }

    @Override
    protected ItemHost createController() {
        LockablePagerFragment fragment = new LockablePagerFragment(this, 1024, false);
         fragment.setLoader(new RootLoader(id, fragment));
         fragment.setPageListener((PageRequester) null);
         fragment.setTimer((TimerController) null);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_id", id);
    }
}
