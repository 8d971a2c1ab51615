/*
 * Lets the user edit the mood note for one check-in date and save it to the server. The date and
 * text come from the fragment arguments on first creation and from saved state after recreation.
 * While the user types, MoodTextWatcher keeps moodText and the remaining-count label up to date.
 * Submitting starts a SaveMoodTask, which reads the fragment's date and moodText fields. The task
 * is kept in saveTask so that onDestroy can cancel it.
 */
package com.pelmetor.udacet.ui.checkin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public class CheckinMoodEditorFragment extends BaseFragment implements View.OnClickListener {


  /**
   * The keys "arg_date" and "arg_txt" must match the ones that onCreateView and
   * onSaveInstanceState read and write.
   */
  public static Fragment newInstance(String date, String moodText) {
    Fragment fragment = new CheckinMoodEditorFragment();
    Bundle args = new Bundle();
    args.putString("arg_date", date);
    args.putString("arg_txt", moodText);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String getFragmentName() {
    return "CheckinMoodEditorFragment";
  }

  EditText editText;
  TextView counterView;
  String date;
  String moodText;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_checkin_mood_editor, container, false);
    View editorGroup = v;
    // Saved state takes priority over the arguments, so text typed before a rotation (which the
    // watcher copies into moodText) is restored instead of the original note.
    if (savedInstanceState != null) {
      date = savedInstanceState.getString("arg_date");
      moodText = savedInstanceState.getString("arg_txt");
    } else {
      date = getArguments().getString("arg_date");
      moodText = getArguments().getString("arg_txt");
    }
    editorGroup.findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
    editorGroup.findViewById(R.id.submit_btn).setOnClickListener(this);
    ((TextView) editorGroup.findViewById(R.id.header_title_txt)).setText("设置心情");
    initViews(editorGroup);
    // The watcher is attached after initViews has filled in the initial text, so that setText call
    // does not reach it.
    setupTextWatcher();
    return editorGroup;

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AppUtils.cancelFuture(saveTask, true);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("arg_date", date);
    outState.putString("arg_txt", moodText);
  }

  private void initViews(View editorGroup) {
    editText = (EditText) editorGroup.findViewById(R.id.answer_editor_edit_txt);

    if (!TextUtils.isEmpty(moodText)) {
      editText.setText(moodText);
      // Puts the cursor at the end of the prefilled note.
      editText.setSelection(moodText.length());
    }
    counterView = (TextView) editorGroup.findViewById(R.id.editor_prompt_text);
    // The budget is 280 width units, and the label shows half of what is left. For example, a note
    // of width 20 leaves 260, which displays as 130. This start-up path uses countDisplayWidth and
    // does not clamp at zero, while the watcher uses countWeightedLength and clamps.
    int i = 280;
    if (AppUtils.countDisplayWidth(editText.getText().toString()) != 0) {
      i -= AppUtils.countDisplayWidth(editText.getText().toString());
    }
    counterView.setText(String.format(getString(R.string.editor_note_prompt), i / 2));
  }

  private void setupTextWatcher() {
    editText.addTextChangedListener(new MoodTextWatcher(this));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_bar_back_btn:
        closeEditor();
        break;
      case R.id.submit_btn:
        submitMood();
        break;
    }
  }

  private void submitMood() {
    // The text is taken from the editor before the task starts because SaveMoodTask reads
    // fragment.moodText rather than the view.
    moodText = editText.getText().toString();
    saveTask = new SaveMoodTask(this).execute(getApp().getTaskExecutor());
  }

  /**
   * Hides the soft keyboard before finishing the activity. Both the back button and a successful
   * SaveMoodTask call this.
   */
  public void closeEditor() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    getActivity().finish();
  }

  private Future saveTask;


}
