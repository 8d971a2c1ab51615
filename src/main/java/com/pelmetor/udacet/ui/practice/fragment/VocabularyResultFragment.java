/*
 * Shows the words from the last practice run, each with audio and explanation, and offers a redo
 * and per-word review. LoadResultsTask fills words through setWords, and WordAdapter reads them
 * for each row. Taps open VocabularyReviewActivity at that index, while redo opens
 * PracticeInitActivity and finishes this screen. onDestroy cancels the load and runs
 * ClearReviewTask only while pendingPractice is set.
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

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.activity.practice.VocabularyReviewActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;
import java.util.concurrent.Future;

public class VocabularyResultFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * This is null until LoadResultsTask delivers; WordAdapter reports zero rows while it is null.
     */
    List words;
    /**
     * One listener shared by every row's PronunciationTextView.
     */
    MediaPlayerListener playerListener = new PlaybackErrorListener(this);
    private int moduleId;
    private boolean pendingPractice = false;
    private Future loadTask;
    private BaseAdapter wordAdapter = new WordAdapter(this);

    @Override public String fragmentName() {
        return "VocabularyResultFragment";
    }

    public static VocabularyResultFragment newInstance(int moduleId) {
        VocabularyResultFragment fragment = new VocabularyResultFragment();
        Bundle args = new Bundle();
        args.putInt("arg_module_id", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            moduleId = savedInstanceState.getInt("arg_module_id");
        } else {
            // Defaults to 0 when the argument is missing, and 0 makes startPractice leave out
            // arg_type.
            moduleId = getArguments().getInt("arg_module_id", 0);
        }

        // This runs in onCreate, so it fires again each time the fragment is recreated.
        getApp().getCourseHolder().trackPracticeResult(getActivity(), 0, 1024);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_module_id", moduleId);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.act_exercise_vocabulary_result, parent, false);

        root.findViewById(R.id.btn_back).setOnClickListener(this);
        root.findViewById(R.id.btn_redo).setOnClickListener(this);

        ListView listView = (ListView) root.findViewById(R.id.lv_list);
        listView.setAdapter(wordAdapter);
        listView.setOnItemClickListener(this);

        return root;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadTask = new LoadResultsTask(this).execute(getApp().getTaskExecutor());
    }

    @Override public void onDestroy() {
        super.onDestroy();

        AppUtils.cancelFuture(loadTask, true);
        loadTask = null;

        if (pendingPractice) {
            new ClearReviewTask(this).execute(getApp().getCachedImageExecutor());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                getActivity().finish();
                break;
            }
            case R.id.btn_redo: {
                startPractice();
                break;
            }
        }
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        openReview(position);
    }

    private void startPractice() {
        // Clearing the flag means the onDestroy that follows finish skips ClearReviewTask.
        pendingPractice = false;

        Intent intent = new Intent(getActivity(), PracticeInitActivity.class);
        intent.putExtra("_practice_mode", 1024);
        intent.putExtra("arg_module_id", moduleId);

        // 128 is the type PracticeStartTask checks to load a single module. For example, moduleId
        // 7 sends type 128 with module 7, while moduleId 0 sends no arg_type.
        if (moduleId != 0) {
            intent.putExtra("arg_type", 128);
        }

        startActivity(intent);
        getActivity().finish();
    }

    private void openReview(int position) {
        getApp().getCourseHolder().trackPracticeReview(getActivity(), 0, 1024);

        Intent intent = new Intent(getActivity(), VocabularyReviewActivity.class);
        // The list has no header, so position equals the index into words; for example, the fourth
        // row sends "/3".
        intent.putExtra("_practice_path", "/" + position);
        startActivity(intent);
    }


    void setWords(List words) {
        this.words = words;
        // The adapter reads words straight from this field, so the notify after the assignment is
        // what makes the list show them.
        wordAdapter.notifyDataSetChanged();
    }
}
