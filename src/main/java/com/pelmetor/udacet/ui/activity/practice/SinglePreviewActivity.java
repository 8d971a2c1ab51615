/*
 * Previews a single item with no timer. A PagerFragment in mode 100002 loads through an ItemLoader
 * given the item index, which comes from the intent or from saved state.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.component.pager.TimerController;
import com.pelmetor.udacet.component.practice.PagerFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ItemLoader;
import com.pelmetor.udacet.remote.StoreReader;

public class SinglePreviewActivity extends BasePracticeActivity {

    private int index;


    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("arg_index");
        } else {
            // A missing index extra gives 0.
            index = getIntent().getIntExtra("arg_index", 0);
        }
    }

    @Override
    protected ItemHost createController() {
        PagerFragment fragment = new PagerFragment(this, 100002, getSourceId(), getPracticeTitle());
        // index is already set here, because the base onCreate runs readArguments before
        // createController.
        fragment.setLoader(new ItemLoader(fragment, index));
        fragment.setPageListener(new StoreReader());
        fragment.setTimer((TimerController) null);
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_index", index);
    }
}
