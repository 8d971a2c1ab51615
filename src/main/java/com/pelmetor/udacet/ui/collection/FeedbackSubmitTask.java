/*
 * Submits user feedback off the main thread. onPreExecute shows the owner's loading state, and
 * runInBackground packs the text, optional image, app version and device details into a
 * FileTransfer and sends it through the main API. On success it shows a toast, clears the owner's
 * input and finishes the activity. Errors go to the owner's handleError, and cancellation hides
 * the loading state.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.model2.FileTransfer;

class FeedbackSubmitTask extends BackgroundTask {
    final FeedbackFragment owner;

    private String content;
    private Uri imageUri;

    @Override public void onResult(Object result) {
        showSuccess((Void) result);
    }

    @Override public Object runInBackground() throws NetworkException, ServerException {
        return submitFeedback();
    }

    public FeedbackSubmitTask(FeedbackFragment owner, String content, Uri image) {
        this.owner = owner;
        this.content = content;
        this.imageUri = image;
    }

    @Override public void onPreExecute() {
        owner.showLoadingDefault();
    }

    /**
     * This always returns null; the Void result only signals completion to onResult.
     */
    public Void submitFeedback() throws NetworkException, ServerException {
        FileTransfer file = new FileTransfer();
        file.setName(content);
        file.setModifiedTime(new Date());

        String versionName;
        // If the package lookup throws NameNotFoundException, the version and image stay unset,
        // but the submission still goes ahead with the text and device fields.
        try {
            versionName = owner.getApp().getPackageManager().getPackageInfo(owner.getApp().getPackageName(), 0).versionName;
            file.setUrl(versionName);
            // A null image URI means no attachment; otherwise the URI's path is used directly as a
            // file path.
            file.setLocalFile(imageUri == null ? null : new File(imageUri.getPath()));
        } catch (PackageManager.NameNotFoundException e) {
        }

        file.setMd5(Build.MODEL);
        file.setMimeType(Build.VERSION.RELEASE);

        owner.getApp().getMainApi().submitFeedback(file);
        return null;
    }

    public void showSuccess(Void result) {
        Toast.makeText(owner.getActivity(), "感谢您提出的宝贵建议", Toast.LENGTH_SHORT).show();
        owner.contentEdit.setText("");
        owner.getActivity().finish();
    }

    @Override public void onError(Exception e) {
        owner.handleError(e);
    }

    @Override public void onCancelled() {
        owner.hideLoading();
    }
}
