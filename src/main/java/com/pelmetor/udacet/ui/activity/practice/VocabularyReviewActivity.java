/*
 * Reviews vocabulary items in a LockablePagerFragment in mode 1024, loading with a ListLoader and
 * writing pages with a StoreWriter. Once the view exists, it jumps to the path given in the
 * intent, and that path is kept across recreation in saved state.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelmetor.udacet.component.pager.TimerController;
import com.pelmetor.udacet.component.practice.LockablePagerFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ListLoader;
import com.pelmetor.udacet.remote.StoreWriter;

public class VocabularyReviewActivity extends BasePracticeActivity {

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
        LockablePagerFragment fragment = new LockablePagerFragment(this, 1024);
        fragment.setLoader(new ListLoader(fragment));
        fragment.setPageListener(new StoreWriter());
        fragment.setTimer((TimerController) null);
        return fragment;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Runs after setContentView so the pager's view exists; a null or empty path skips
        // navigation.
        if (!TextUtils.isEmpty(practicePath)) {
            ((LockablePagerFragment) getController()).navigateTo(practicePath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("_practice_path", practicePath);
    }
}
