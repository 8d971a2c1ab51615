/*
 * Full-screen host for the camera step: on first creation it adds the fragment from
 * CameraFragmentFactory straight into the window's content view under the tag "CameraFragment".
 */
package com.pelmetor.udacet.ui.activity.scan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.scan.CameraFragmentFactory;

public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is visible, so the screen does not dim or lock
        // while the camera screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (savedInstanceState == null) {
            Fragment fragment = CameraFragmentFactory.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "CameraFragment")
                    .commit();
        }
    }
}
