/*
 * Shows one day's check-in record: words learned, questions done, courses finished, the user's
 * note and the total number of check-in days. onCreate parses the record from a JSON string and
 * reads the date, taking both from saved state or from the arguments. onSaveInstanceState writes
 * the record back as JSON, so a note changed after editing survives recreation. Tapping the note
 * opens the mood editor activity, and its OK result updates both the record and the note view. The
 * fragment also acts as the ShareContentProvider, building the share title and summary from the
 * record and the date.
 */
package com.pelmetor.udacet.ui.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.checkin.DailyRecord;
import com.pelmetor.udacet.ui.activity.checkin.CheckinMoodEditorActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinResultFragment extends BaseFragment implements View.OnClickListener,
    ShareContentProvider {

  public static CheckinResultFragment newInstance(String resultJson, String date) {
    CheckinResultFragment fragment = new CheckinResultFragment();
    Bundle args = new Bundle();
    args.putString("arg_result", resultJson);
    args.putString("arg_date", date);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String getFragmentName() {
    return "CheckinResultFragment";
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String resultJson;
    if (savedInstanceState != null) {
      resultJson = savedInstanceState.getString("arg_result");
      this.date = savedInstanceState.getString("arg_date");
    } else {
      resultJson = getArguments().getString("arg_result");
      this.date = getArguments().getString("arg_date");
    }
    // A JSONException is ignored, which leaves result unset.
    try {
      result = DailyRecord.fromJson(new JSONObject(resultJson));
    } catch (JSONException ignore) {
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The record is serialized again instead of reusing the original string, so a note set in
    // onActivityResult is kept.
    outState.putString("arg_result", result.toJson());
    outState.putString("arg_date", this.date);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.layout_checkin_result, container, false);
    v.findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
    v.findViewById(R.id.result_edit_txt).setOnClickListener(this);
    v.findViewById(R.id.result_share).setOnClickListener(this);
    // The root view is kept so that bindResult, getMoodText and onActivityResult can look up child
    // views later.
    rootView = v;
    bindResult();
    return v;
  }

  private void bindResult() {
    View vocabularyBlock = rootView.findViewById(R.id.result_vocabulary);
    int vocabularyCount = result.getVocabularyCount();
    // A zero count hides the block together with its dot separator.
    if (vocabularyCount == 0) {
      rootView.findViewById(R.id.result_dot_a).setVisibility(View.GONE);
      vocabularyBlock.setVisibility(View.GONE);
    } else {
      vocabularyBlock.setVisibility(View.VISIBLE);
      ((TextView) vocabularyBlock).setText(String.format("掌握了%d个单词", vocabularyCount));
    }
    View questionBlock = rootView.findViewById(R.id.result_question);
    int questionCount = result.getQuestionCount();
    if (questionCount == 0) {
      rootView.findViewById(R.id.result_dot_b).setVisibility(View.GONE);
      questionBlock.setVisibility(View.GONE);
    } else {
      questionBlock.setVisibility(View.VISIBLE);
      ((TextView) questionBlock).setText(String.format("刷了%d道题", questionCount));
    }
    View courseBlock = rootView.findViewById(R.id.result_course);
    List<String> courses = result.getCourse();
    if (courses == null || courses.isEmpty()) {
      courseBlock.setVisibility(View.GONE);
    } else {
      courseBlock.setVisibility(View.VISIBLE);
      TextView courseText = (TextView) courseBlock.findViewById(R.id.result_course_title);
      StringBuilder builder = new StringBuilder();
      int s = courses.size();
      // Lines are joined with newlines only between entries, so ["A","B"] becomes "学完了 A\n学完了 B"
      // with no trailing newline.
      for (int i = 0; i < s; i++) {
        builder.append("学完了 " + courses.get(i));
        if (i < s - 1) {
          builder.append("\n");
        }

      }
      courseText.setText(builder);
    }
    TextView note = (TextView) rootView.findViewById(R.id.result_note);
    // The text is still set afterwards, even when the note is empty, so the hint shows through.
    if (TextUtils.isEmpty(result.getNote())) {
      note.setHint("说点什么吧...");
    }
    note.setText(result.getNote());
    ((TextView) rootView.findViewById(R.id.result_days)).setText(String.format("成功打卡%d天",
        result.getDays()));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_bar_back_btn:
        getActivity().finish();
        break;
      case R.id.result_share:
        share();
        break;
      case R.id.result_edit_txt:
        editMood();
        break;
    }
  }

  private View rootView;
  private DailyRecord result;
  private String date;

  @Override
  public ShareContentBase toContent() {
    ShareContent content = new ShareContent();
    content.setTitle(String.format("打卡第%d天，正在冲刺四六级，明天继续！", result.getDays()));
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    Date date;
    try {
      // The qualified field name is needed because the local variable date shadows the field.
      date = sdf.parse(CheckinResultFragment.this.date);
    } catch (ParseException e) {
      date = new Date();
    }
    String summary = new SimpleDateFormat("MM月dd日", Locale.US).format(date) + "完成了";
    if (result.getQuestionCount() != 0) {
      summary += String.format("%d道题、", result.getQuestionCount());
    }
    if (result.getVocabularyCount() != 0) {
      summary += String.format("%d个单词、", result.getVocabularyCount());
    }
    if (result.getCourse().size() != 0) {
      summary += String.format("%d节课", result.getCourse().size());
    } else {
      summary = summary.substring(0, summary.length() - 1);
    }
    summary += "，来和我一起备考四六级吧！";
    content.setSummary(summary);
    // The link target comes from the application config under "url.deepshare.href".
    content.setTargetUrl(BaseApplication.getInstance().getConfig("url.deepshare.href"));
    return content;
  }

  private void share() {
    // Passing this as the provider means the dialog gets its content from toContent.
    ShareDialog.showDialog(getActivity(), this, ShareDialog.createListener());
  }

  /**
   * Reads the note as it is shown on screen, not from the record.
   */
  public String getMoodText() {
    return ((TextView) rootView.findViewById(R.id.result_note)).getText().toString();
  }

  private void editMood() {
    Intent intent = new Intent(getActivity(), CheckinMoodEditorActivity.class);
    intent.putExtra("arg_txt", result.getNote());
    intent.putExtra("arg_date", this.date);
    // Request code 1024 is the one that onActivityResult checks for.
    startActivityForResult(intent, 1024);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // "mood_text" is the extra that SaveMoodTask puts on the activity result when a save succeeds.
    // Cancelled or other requests leave the note unchanged.
    if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
      String moodText = data.getStringExtra("mood_text");
      // The record keeps the note, so saved state and the editor opened again get the edit.
      result.setNote(moodText);
      TextView moodTextView = (TextView) rootView.findViewById(R.id.result_note);
      if (TextUtils.isEmpty(moodText)) {
        moodTextView.setHint("说点什么吧...");
      }

      moodTextView.setText(moodText);
    }
  }
}
