/*
 * Runs a timed mock exam for one paper. The paper id comes from the intent or from saved state and
 * is passed with the mode, type and title to an IndexedPracticeFragment.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.component.pager.StopwatchTimer;
import com.pelmetor.udacet.component.practice.IndexedPracticeFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ExerciseLoader;
import com.pelmetor.udacet.remote.StoreReader;

public class MockExamActivity extends BrushActivity {

    private int paperId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because the base onCreate calls createController, which reads
        // paperId; a missing extra gives 0.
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
        // The wiring matches BrushActivity except for the fragment class and the added paper id.
        IndexedPracticeFragment fragment = new IndexedPracticeFragment(this, getMode(), getType(), getPracticeTitle(), paperId);
        fragment.setLoader(new ExerciseLoader(fragment));
        fragment.setPageListener(new StoreReader());
        fragment.setTimer(new StopwatchTimer(getHandler(), 1000));
        return fragment;
    }
}
