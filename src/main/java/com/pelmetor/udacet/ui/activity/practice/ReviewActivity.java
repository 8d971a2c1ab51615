/*
 * Reviews answered items in a PagerFragment created with mode 100002 and no timer, then jumps to
 * the path given in the intent once the page is built. The path survives recreation through saved
 * state.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelmetor.udacet.component.pager.TimerController;
import com.pelmetor.udacet.component.practice.PagerFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ExerciseLoader;
import com.pelmetor.udacet.remote.StoreReader;

public class ReviewActivity extends BasePracticeActivity {

    private String practicePath;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (savedInstanceState == null) {
            practicePath = getIntent().getStringExtra("_practice_path");
        } else {
            practicePath = savedInstanceState.getString("_practice_path");
        }
    }

    @Override
    protected ItemHost createController() {
        // getSourceId gives 0 unless a subclass overrides it.
        PagerFragment fragment = new PagerFragment(this, 100002, getSourceId(), getPracticeTitle());
        fragment.setLoader(new ExerciseLoader(fragment));
        fragment.setPageListener(new StoreReader());
        fragment.setTimer((TimerController) null);
        return fragment;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Navigation waits for onContentReady because the fragment's view is attached only after
        // createController and setContentView; a null or empty path leaves the pager where it
        // starts.
        if (!TextUtils.isEmpty(practicePath)) {
            ((PagerFragment) getController()).navigateTo(practicePath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("_practice_path", practicePath);
    }
}
