/*
 * Runs a mock practice for one paper on an UntimedPracticeFragment, passing the mode, type, title
 * and the paper id read from the intent or from saved state.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.component.pager.StopwatchTimer;
import com.pelmetor.udacet.component.practice.PracticeFragment;
import com.pelmetor.udacet.component.practice.UntimedPracticeFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ExerciseLoader;
import com.pelmetor.udacet.remote.StoreReader;

public class MockPracticeActivity extends BrushActivity {

    private int paperId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // paperId must be set before super.onCreate, where createController reads it; if the
        // intent lacks it, the value is 0.
        if (savedInstanceState == null) {
            paperId = getIntent().getIntExtra("arg_paper_id", 0);
        } else {
            paperId = savedInstanceState.getInt("arg_paper_id");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_paper_id", paperId);
    }

    @Override
    protected ItemHost createController() {
        // The fragment is typed as PracticeFragment and still gets a StopwatchTimer, the same
        // wiring as BrushActivity.
        PracticeFragment fragment = new UntimedPracticeFragment(this, getMode(), getType(), getPracticeTitle(), paperId);
        fragment.setLoader(new ExerciseLoader(fragment));
        fragment.setPageListener(new StoreReader());
        fragment.setTimer(new StopwatchTimer(getHandler(), 1000));
        return fragment;
    }
}
