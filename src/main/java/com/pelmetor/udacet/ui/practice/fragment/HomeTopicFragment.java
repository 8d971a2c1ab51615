/*
 * Shows the practice home screen: a list of question types, a mastered-words line with a progress
 * bar, and the current user's exam name. Each onStart cancels any earlier TopicLoadTask and starts
 * a new one. The load result comes back through bindStats, which stores the topic list in the
 * package-visible topics field that TopicAdapter reads, then refreshes the adapter and the word
 * widgets. Tapping a row or the upgrade button opens PracticeInitActivity with a practice-mode
 * extra; a row also passes the topic's kind.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.Practice;
import com.pelmetor.udacet.model.QuestionType;
import com.pelmetor.udacet.model.Vocabulary;
import com.pelmetor.udacet.model2.ExamLevel;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.CheckinManager;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;
import java.util.concurrent.Future;

public class HomeTopicFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The adapter reads topics through this fragment, so it can exist before any data does and
     * reports zero rows while topics is null.
     */
    private BaseAdapter adapter = new TopicAdapter(this);

    private CheckinManager statsTracker = new CheckinManager();

    private Future loadTask;

    /**
     * Raw list of QuestionType objects filled by bindStats; it stays null until the first load
     * succeeds.
     */
    List topics;


    @Override
    public String fragmentName() {
        return "HomeTopicTrainingFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_topic, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        View emptyView = view.findViewById(R.id.error);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The exam label is set only when there is both a current user and an exam; otherwise the
        // layout's default text stays.
        UserInfo userInfo = getApp().getCurrentUser();
        if (userInfo != null) {
            ExamLevel level = userInfo.getExam();
            if (level != null) {
                TextView textView = (TextView) view.findViewById(R.id.exam);
                textView.setText(level.getName() + getString(R.string.unit_exam));
            }
        }
        view.findViewById(R.id.upgrade).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cancelling first means a restart does not leave two loads running side by side.
        AppUtils.cancelFuture(loadTask, true);
        loadTask = new TopicLoadTask(this).executeOn(getApp().getCachedImageExecutor());
        statsTracker.checkIn(getActivity(), "checkin_check_practice");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Check-in work started in onStart is cancelled whenever the fragment leaves the
        // foreground.
        statsTracker.cancelLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending load and drops the reference once the fragment is destroyed.
        AppUtils.cancelFuture(loadTask, true);
        loadTask = null;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), PracticeInitActivity.class);
        intent.putExtra("_practice_mode", 1024);
        startActivity(intent);
    }

    void bindStats(Practice stats) {
        topics = stats.getQuestionTypes();
        Vocabulary vocabulary = stats.getVocabulary();
        adapter.notifyDataSetChanged();
        // Span description for the app's rich-text joiner: each formatted piece is grey text, and
        // the mastered count between them is joined as a plain string. For example, 120 mastered
        // of 800 gives the grey label, then "120", then a grey "/800" with its unit.
        String template = "{'type':'text','text':'%s','formats':['color:#aaaaaa']}";
        CharSequence sequence = getApp().getRichText().join(String.format(template, "掌握："),
                vocabulary.getMasteredCount() + "",
                String.format(template, "/" + vocabulary.getTotalCount() + "词"));
        TextView words = (TextView) getView().findViewById(R.id.words);
        words.setText(sequence);

        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progressbar);
        // Max is set before progress because ProgressBar clamps progress to the current max; for
        // example, 120 of 800 then fills 15% of the bar.
        progressBar.setMax(vocabulary.getTotalCount());
        progressBar.setProgress(vocabulary.getMasteredCount());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PracticeInitActivity.class);
        intent.putExtra("_practice_mode", 3);
        // The adapter returns the QuestionType at this position, and its kind tells
        // PracticeInitActivity which type to practise.
        QuestionType item = (QuestionType) parent.getAdapter().getItem(position);
        intent.putExtra("_practice_type", item.getKind());
        startActivity(intent);
    }
}
