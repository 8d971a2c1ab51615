/*
 * Watches the mood editor's text and caps input at 140 through AppUtils.limitInputLength. After
 * each change it refreshes the remaining-count label and copies the text into the fragment's
 * moodText, which the save task and saved state both read.
 */
package com.pelmetor.udacet.ui.checkin;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.util.AppUtils;

class MoodTextWatcher implements TextWatcher {

  final CheckinMoodEditorFragment fragment;

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    AppUtils.limitInputLength(fragment.editText, s, start, count, 140);
  }

  MoodTextWatcher(CheckinMoodEditorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Half of the unused weighted budget, using integer division and clamped at zero. For example,
    // a weighted length of 100 gives (280-100)/2 = 90.
    remainingCount = (280 - AppUtils.countWeightedLength(s.toString())) / 2;
    if (remainingCount < 0) {
      remainingCount = 0;
    }
    fragment.counterView.setText(String.format(fragment.getString(R.string.editor_note_prompt),
        remainingCount));
    fragment.moodText = s.toString();
  }

  private int remainingCount;
}
