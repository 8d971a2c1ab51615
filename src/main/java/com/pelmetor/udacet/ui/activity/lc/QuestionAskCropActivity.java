/*
 * Hosts the crop fragment for an image, taking the source from the intent data and the output file
 * path from the MediaStore.EXTRA_OUTPUT string extra.
 */
package com.pelmetor.udacet.ui.activity.lc;

import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.comment.QuestionAskCropFragment;

import java.io.File;

public class QuestionAskCropActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Uri uri = getIntent().getData();
            // The extra must be a String path; if it is absent, new File(null) throws a
            // NullPointerException and the activity fails to start.
            File output = new File(getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT));
            Fragment fragment = QuestionAskCropFragment.newInstance(uri, output);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "QuestionAskCropFragment")
                    .commit();
        }
    }

}
