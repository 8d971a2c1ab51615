/*
 * Runs a timed estimate practice on a SimplePracticeFragment that receives only the mode. The
 * loader, page store and one-second stopwatch are set up the same way as in BrushActivity.
 */
package com.pelmetor.udacet.ui.activity.practice;

import com.pelmetor.udacet.component.pager.StopwatchTimer;
import com.pelmetor.udacet.component.practice.SimplePracticeFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ExerciseLoader;
import com.pelmetor.udacet.remote.StoreReader;

public class MockEstimateActivity extends BrushActivity {

    @Override
    protected ItemHost createController() {
        SimplePracticeFragment fragment = new SimplePracticeFragment(this, getMode());
        fragment.setLoader(new ExerciseLoader(fragment));
        fragment.setPageListener(new StoreReader());
        fragment.setTimer(new StopwatchTimer(getHandler(), 1000));
        return fragment;
    }
}
