/*
 * Runs a word quiz on a QuizFragment for one module, loading through a ListLoader and saving pages
 * through a StoreWriter, with no timer. It inherits the keep-screen-on flag from BrushActivity and
 * turns on an overlay whose placement is computed from the group_content view.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.TimerController;
import com.pelmetor.udacet.component.practice.QuizFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.ListLoader;
import com.pelmetor.udacet.remote.StoreWriter;

public class VocabularyPracticeActivity extends BrushActivity {

    private int moduleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because createController, called from there, reads moduleId.
        if (savedInstanceState != null) {
            moduleId = savedInstanceState.getInt("arg_module_id");
        } else {
            moduleId = getIntent().getIntExtra("arg_module_id", 0);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_module_id", moduleId);
    }

    @Override
    protected ItemHost createController() {
        QuizFragment fragment = new QuizFragment(this, getMode(), moduleId);
        fragment.setLoader(new ListLoader(fragment));
        fragment.setPageListener(new StoreWriter());
        fragment.setTimer((TimerController) null);
        return fragment;
    }


    @Override
    protected boolean isOverlayEnabled() {
        return true;
    }

    @Override
    protected int[] getOverlayBounds() {
        // The six slots hold left, top, width, height, gravity and drawable, and top is shifted
        // down by 20 pixels. For a view at screen position (0, 150) sized 1080 by 1600, the result
        // is {0, 170, 1080, 1600, TOP|CENTER_HORIZONTAL, mask drawable}.
        int[] bounds = new int[]{0, 0, 0, 0, 0, 0};
        // The view must already be laid out, since before layout its width and height read 0.
        View groupContent = findViewById(R.id.group_content);
        int[] location = new int[2];
        groupContent.getLocationOnScreen(location);
        bounds[0] = location[0];
        bounds[1] = location[1] + 20;
        bounds[2] = groupContent.getWidth();
        bounds[3] = groupContent.getHeight();
        bounds[4] = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        bounds[5] = R.drawable.mask_word_practice;

        return bounds;
    }

}
