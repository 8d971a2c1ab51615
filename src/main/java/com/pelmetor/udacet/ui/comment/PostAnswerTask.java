/*
 * Background task that posts a reply to a topic, with an optional image file, on behalf of a
 * ReplyFragment. The loading indicator is shown in onStart and hidden in onFinish. fetch sends the
 * reply through the app's collection API and returns no data, so onSuccess receives null. Success
 * shows a toast, sets RESULT_OK on the hosting activity and finishes it; failure is reported
 * through the fragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.app.Activity;
import android.widget.Toast;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.io.File;

class PostAnswerTask extends BackgroundTask {
    final ReplyFragment outer;
    private String content;
    private File imageFile;
    private int groupId;
    private int queryId;

    public PostAnswerTask(ReplyFragment outer, int groupId, int queryId, String content, File image) {
        this.outer = outer;
        this.groupId = groupId;
        this.queryId = queryId;
        this.content = content;
        imageFile = image;
    }

    @Override
    public void onStart() {
        outer.showLoading();
    }

    @Override
    public Object fetch() throws NetworkException, NetworkException2 {
        return postAnswer();
    }

    @Override
    public void onSuccess(Object data) {
        onAnswerPosted((Void) data);
    }

    @Override
    public void onFailure(Exception e) {
        outer.showError(e);
    }

    @Override
    public void onFinish() {
        outer.hideLoading();
    }

    public Void postAnswer() throws NetworkException, NetworkException2 {
        outer.getApp().getCollectionApi().postReply(groupId, queryId, content, imageFile);
        return null;
    }

    public void onAnswerPosted(Void data) {
        Toast.makeText(outer.getActivity(), "回应成功", Toast.LENGTH_SHORT).show();
        // RESULT_OK is set before finish so the activity that opened this screen for a result
        // receives it.
        outer.getActivity().setResult(Activity.RESULT_OK);
        outer.getActivity().finish();
    }
}
