/*
 * Submits a question for a topic on the background executor, sending the text, an optional photo
 * file taken from a local Uri and a type code to the collection API. The owning AskFragment shows
 * its loading state through showLoading in onStart, paired with hideLoading in onFinish. On
 * success the user gets a toast, the ask is tracked, and the host activity finishes with
 * RESULT_OK. Failures go to the fragment's error handler.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;

import java.io.File;

class AnswerUploadTask extends BackgroundTask<Void> {
    final AskFragment fragment;
    private int topicId;
    private String content;
    private Uri picUri;
    private int type;

    public AnswerUploadTask(AskFragment fragment, int topicId, String content, Uri picUri, int type) {
        this.fragment = fragment;
        this.topicId = topicId;
        this.content = content;
        this.picUri = picUri;
        this.type = type;
    }

    @Override
    public Void doInBackground() throws NetworkException, ApiException {
        // A null picUri sends no photo; otherwise the Uri's path is used directly as the file
        // path.
        File photo = picUri == null? null : new File(picUri.getPath());
        fragment.getAppContext().getCollectionApi().askQuestion(topicId, content, photo, type);
        return null;
    }

    @Override
    public void onStart() {
        fragment.showLoading();
    }

    @Override
    public void onSuccess(Void result) {
        Toast.makeText(fragment.getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
        fragment.getAppContext().getCourseHolder().trackAsk(fragment.getActivity());
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }

    @Override
    public void onFailure(Exception ex) {
        fragment.handleError(ex);
    }

    @Override
    public void onFinish() {
        fragment.hideLoading();
    }
}
