/*
 * Opens the videos screen for the ids read from the "k_id" and "v_id" extras, both 0 when absent,
 * by adding the VideosFragmentFactory instance under the tag "VideosFragment" on first creation
 * only.
 */
package com.pelmetor.udacet.ui.activity.scan;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.question.VideosFragmentFactory;

public class VideosActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            int kId = getIntent().getIntExtra("k_id", 0);
            int vId = getIntent().getIntExtra("v_id", 0);
            VideosFragmentFactory factory = VideosFragmentFactory.newInstance(kId, vId);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, factory, "VideosFragment")
                    .commit();
        }
    }
}
