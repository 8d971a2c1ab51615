/*
 * Passes the picture URI and the output path to BaseCropFragment as string arguments. Confirming
 * the crop opens ScanResultActivity with the cropped file's URI as "result_pic" and closes this
 * screen, while cancelling only closes it.
 */
package com.pelmetor.udacet.ui.fragment.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.activity.scan.ScanResultActivity;
import com.pelmetor.udacet.ui.login.BaseCropFragment;

import java.io.File;

/**
 * Crops the photographed question; the cut picture opens the scan result screen.
 */
public class CropFragmentFactory extends BaseCropFragment {

    public static Fragment newInstance(Uri picUri, File outputFile) {
        CropFragmentFactory fragment = new CropFragmentFactory();
        Bundle args = new Bundle();
        args.putString("pic_uri", picUri.toString());
        // The output file travels as its absolute path under "result_uri".
        args.putString("result_uri", outputFile.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override public String getFragmentName() {
        return "QuestionScanCropFragment";
    }

    @Override
    protected void onConfirmCrop() {
        startActivity(new Intent(getActivity(), ScanResultActivity.class)
                .putExtra("result_pic", Uri.fromFile(getResultFile())));
        // Finishing after the start leaves the result screen in place of the crop screen.
        getActivity().finish();
    }

    @Override
    protected void onCancelCrop() {
        getActivity().finish();
    }
}
