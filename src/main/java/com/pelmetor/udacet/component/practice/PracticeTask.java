/*
 * Background job that submits a practice session. doInBackground reads the question groups from
 * the app's store and sends them through the owner's submitAnswers; the string reply arrives in
 * onResult and goes to setPendingPath, which opens the result screen. showProgress and onFinished
 * show and hide loading, and errors go to the owner's showError.
 */
package com.pelmetor.udacet.component.practice;

import java.util.List;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.ui.activity.BaseActivity;

class PracticeTask extends BackgroundTask {
  final PracticeFragment owner;

  PracticeTask(PracticeFragment practiceFragment) {
    owner = practiceFragment;
  }

  @Override
  public void onResult(Object result) {
    // The result is the string returned by submitAnswers.
    openResult((String)result);
  }

  @Override
  public Object doInBackground() throws NetworkException, NetworkException2, StorageException {
    return loadAndSubmit();
  }

  /**
   * Both loading calls require the owner's context to be a BaseActivity.
   */
  @Override
  public void showProgress() {
    ((BaseActivity)owner.getContext()).showLoadingDefault();
  }

  @Override
  public void onError(Exception e) {
    owner.showError(e);
  }

  @Override
  public void onFinished() {
    ((BaseActivity)owner.getContext()).hideLoading();
  }

  public String loadAndSubmit() throws NetworkException, NetworkException2, StorageException {
    List answers = BaseApplication.getInstance().getPracticeQuestionStore().getQuestionGroups();
    return owner.submitAnswers(answers);
  }

  public void openResult(String path) {
    owner.setPendingPath(path);
  }
}
