package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;
import android.view.WindowManager;

import com.pelmetor.udacet.component.practice.PracticeFragment;
import com.pelmetor.udacet.component.pager.StopwatchTimer;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ExerciseLoader;
import com.pelmetor.udacet.remote.StoreReader;

/**
 * Keeps the screen on during practice and drives a PracticeFragment with a one-second stopwatch.
 */
public class BrushActivity extends BasePracticeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate builds the content view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemHost createController() {
        PracticeFragment fragment = new PracticeFragment(this, getMode(), getType(), getPracticeTitle());
        fragment.setLoader(new ExerciseLoader(fragment));
        fragment.setPageListener(new StoreReader());
        fragment.setTimer(new StopwatchTimer(getHandler(), 1000));
        return fragment;
    }

}
