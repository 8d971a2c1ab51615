package com.pelmetor.udacet.ui.fragment.scan;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.StorageException;

import java.io.File;

/**
 * The photo-question scan entry: without a picture it photographs one (camera), with a picture it
 * crops it; either way the flow ends on the scan result screen.
 */
public class ScanFragmentFactory {

    public static Fragment newInstance(Uri picUri) {
        // Without a picture the flow starts at the camera, which leads on to the crop screen.
        if (picUri == null) {
            return CameraFragmentFactory.newInstance();
        }
        BaseApplication app = BaseApplication.getInstance();
        try {
            // getSubDir may throw StorageException. The fixed name means each crop overwrites the
            // last.
            return CropFragmentFactory.newInstance(picUri, new File(app.getStorageDir().getSubDir("scan"), "scan_picture_jpg"));
        } catch (StorageException e) {
            // As on the crop screen: a toast, and no crop.
            Toast.makeText(app, R.string.storage_unavailable, Toast.LENGTH_SHORT).show();
            // An empty fragment, so callers always get a non-null fragment.
            return new Fragment();
        }
    }
}
