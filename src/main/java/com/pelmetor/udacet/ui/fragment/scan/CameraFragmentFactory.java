/*
 * Shows a camera preview and takes a photo when the shutter is tapped. The JPEG bytes are written
 * to scan_camera.jpg in the "scan" storage folder, CropActivity is opened on that file, and this
 * screen finishes. The camera is opened and previewed in onResume and stopped and released in
 * onPause, so it is held only while the fragment is resumed.
 */
package com.pelmetor.udacet.ui.fragment.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.scan.CropActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.ui.view.scan.CameraView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photographs a question; the photo goes on to the crop screen.
 */
public class CameraFragmentFactory extends BaseFragment implements Camera.PictureCallback {

    private CameraView cameraView;

    public static Fragment newInstance() {
        return new CameraFragmentFactory();
    }

    @Override public String getFragmentName() {
        return "CameraFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_camera, container, false);
        cameraView = (CameraView) view.findViewById(R.id.camera_view);
        view.findViewById(R.id.shutter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes this fragment as the callback that receives the picture data in
                // onPictureTaken.
                cameraView.takePhoto(null, CameraFragmentFactory.this);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.openCamera();
        cameraView.resumePreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stopPreview();
        cameraView.releaseCamera();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // Every photo overwrites the same file.
            File photo = new File(getApp().getStorageDir().getSubDir("scan"), "scan_camera.jpg");
            FileOutputStream out = new FileOutputStream(photo);
            try {
                out.write(data);
            } finally {
                // Closing in finally releases the file even when the write throws.
                out.close();
            }
            startActivity(new Intent(getActivity(), CropActivity.class).setData(Uri.fromFile(photo)));
            getActivity().finish();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "照片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
