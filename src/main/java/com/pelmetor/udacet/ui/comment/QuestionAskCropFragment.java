/*
 * Crop screen that returns its result to the launching activity. Confirming sends back the output
 * file's URI with RESULT_OK. Cancelling finishes without setting a result, which Android reports
 * to the caller as RESULT_CANCELED.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.login.BaseCropFragment;

import java.io.File;

public class QuestionAskCropFragment extends BaseCropFragment {
    public static Fragment newInstance (Uri picUri, File outputFile) {
        QuestionAskCropFragment fragment = new QuestionAskCropFragment();
        Bundle args = new Bundle();
        // The source goes in as a URI string and the output as an absolute file path.
        args.putString("pic_uri", picUri.toString());
        args.putString("result_uri", outputFile.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override public String getFragmentName () {
        return "QuestionAskCropFragment";
    }

    @Override
    protected void onConfirmCrop () {
        Intent intent = new Intent();
        // The result file is turned into a file URI and sent back as the result intent's data.
        final Uri uri = Uri.fromFile(getResultFile());
        intent.setData(uri);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void onCancelCrop () {
        getActivity().finish();
    }
}
