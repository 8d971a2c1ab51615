/*
 * Hosts the crop step for a picture whose Uri arrives as the intent data. It picks an output file
 * in the app's "scan" storage subdirectory and hands both to the fragment built by
 * CropFragmentFactory, or shows a short storage-unavailable toast when no file can be chosen.
 */
package com.pelmetor.udacet.ui.activity.scan;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.DataException;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.scan.CropFragmentFactory;

import java.io.File;

public class CropActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Uri scanPic = getIntent().getData();
            File outputFile = null;
            try {
                // If getSubDir throws DataException, outputFile stays null and the branch below
                // shows the toast instead of adding a fragment; the file name is fixed, so every
                // crop writes to the same path.
                outputFile = new File(getApp().getStorageDir().getSubDir("scan"), "scan_picture_jpg");
            } catch (DataException e) {
            }
            if (outputFile == null) {
                Toast.makeText(this, R.string.storage_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                Fragment fragment = CropFragmentFactory.newInstance(scanPic, outputFile);
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment, "QuestionScanCropFragment").commit();
            }
        }
    }
}
