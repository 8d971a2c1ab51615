/*
 * Saves the editor fragment's date and moodText to the server in the background, showing a loading
 * indicator before the work and hiding it after. On success it sets RESULT_OK on the activity with
 * the text under "mood_text", which CheckinResultFragment reads, and then closes the editor.
 * Errors go to the fragment's handleError.
 */
package com.pelmetor.udacet.ui.checkin;

import android.app.Activity;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;

class SaveMoodTask extends BackgroundTask {

  final CheckinMoodEditorFragment fragment;

  SaveMoodTask(CheckinMoodEditorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccess(Object result) {
    onSaveSuccess((Void) result);
  }

  @Override
  protected Object doInBackground() throws NetworkException, ApiException {
    return saveMood();
  }

  @Override
  protected void onPreExecute() {
    fragment.showLoadingDefault();
  }

  /**
   * The API call returns nothing the success path needs, so null is returned.
   */
  protected Void saveMood() throws NetworkException, ApiException {
    fragment.getApp().getMainApi().saveCheckinMood(fragment.date, fragment.moodText);
    return null;
  }

  protected void onSaveSuccess(Void result) {
    // The result is set before closeEditor finishes the activity, so the calling screen receives
    // it.
    fragment.getActivity().setResult(Activity.RESULT_OK,
        fragment.getActivity().getIntent().putExtra("mood_text", fragment.moodText));
    fragment.closeEditor();
  }

  @Override
  protected void onError(Exception e) {
    fragment.handleError(e);
  }

  @Override
  protected void onPostExecute() {
    fragment.hideLoading();
  }
}
