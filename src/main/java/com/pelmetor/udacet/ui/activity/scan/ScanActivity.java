/*
 * Passes the Uri from the launching intent's data to the fragment built by ScanFragmentFactory and
 * adds it on first creation only; after recreation the fragment manager restores the existing one.
 */
package com.pelmetor.udacet.ui.activity.scan;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.scan.ScanFragmentFactory;

public class ScanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Uri uri = getIntent().getData();
            Fragment fragment = ScanFragmentFactory.newInstance(uri);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "QuestionScanCropFragment").commit();
        }
    }
}
