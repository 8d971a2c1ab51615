/*
 * Prepares a practice session: it reads the practice mode, type, ids and title, fetches the
 * matching question groups, then launches the practice screen and closes its own activity.
 * onActivityCreated starts a PracticeInitLoadTask, which calls loadItems in the background and
 * hands the groups to the shared PracticeQuestionStore. On success the task calls startPractice. A
 * loading animation runs between onResume and onPause. Subclasses change what is fetched and what
 * is passed on by overriding loadItems and startPractice.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.storage.PracticeQuestionStore;
import com.pelmetor.udacet.ui.activity.practice.PracticeActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class PracticeInitFragment extends BaseFragment {

    /**
     * The mode chooses both the fetch branch in loadItems and the activity class in startPractice.
     */
    protected int practiceMode;

    private Future loadTask;

    protected int practiceType;

    protected int extraId;

    private String title;

    private int paperId;

    AnimationDrawable loadingAnimation;

    /**
     * No paper or extra id goes into these arguments, so onCreate reads both as 0, because
     * Bundle.getInt returns 0 for a missing key.
     */
    public static Fragment newInstance(int practiceType, int practiceMode, String title) {
        Fragment fragment = new PracticeInitFragment();
        Bundle args = new Bundle();
        args.putInt("_practice_type", practiceType);
        args.putInt("_practice_mode", practiceMode);
        args.putString("_practice_title", title);
        fragment.setArguments(args);
        return fragment;
    }


    public static Fragment newInstance(int extraId, int practiceType, int practiceMode, String title, int paperId) {
        Fragment fragment = new PracticeInitFragment();
        Bundle args = new Bundle();
        args.putInt("arg_paper_id", paperId);
        args.putInt("arg_extra_id", extraId);
        args.putInt("_practice_type", practiceType);
        args.putInt("_practice_mode", practiceMode);
        args.putString("_practice_title", title);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Shared store taken from the application; the load task writes the fetched groups into it.
     */
    public PracticeQuestionStore getStore(){
        return BaseApplication.getInstance().getPracticeQuestionStore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, every field except paperId comes from the saved state. paperId is always
        // read from the arguments, which the framework keeps across recreation.
        if (null == savedInstanceState) {
            paperId = getArguments().getInt("arg_paper_id");
            extraId = getArguments().getInt("arg_extra_id");
            practiceType = getArguments().getInt("_practice_type");
            practiceMode = getArguments().getInt("_practice_mode");
            title = getArguments().getString("_practice_title");
        } else {
            paperId = getArguments().getInt("arg_paper_id");
            extraId = savedInstanceState.getInt("arg_extra_id");
            practiceType = savedInstanceState.getInt("_practice_type");
            practiceMode = savedInstanceState.getInt("_practice_mode");
            title = savedInstanceState.getString("_practice_title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_extra_id", extraId);
        outState.putInt("arg_paper_id", paperId);
        outState.putInt("_practice_type", practiceType);
        outState.putInt("_practice_mode", practiceMode);
        outState.putString("_practice_title", title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_init_practice, container, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(R.string.note_init_practice_items);
        View loadingView = view.findViewById(R.id.loading);
        // The cast requires the loading view's background to be an AnimationDrawable. The field
        // must be set here because onResume starts it and onPause stops it.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the view and loadingAnimation exist, and the task's onCancelled relies on
        // that. The task runs on the application's cached image executor.
        loadTask = new PracticeInitLoadTask(this).executeOn(getApp().getCachedImageExecutor());
    }

    @Override
    public String fragmentName() {
        return "PracticeInitFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingAnimation.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingAnimation.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending load and clears the reference.
        AppUtils.cancelFuture(loadTask, true);
        loadTask = null;
    }

    /**
     * Runs on the load task's background path and may block on the network. For example, mode 2
     * fetches paper groups by paperId alone, while mode 1 with type 1012 fetches paper groups by
     * paperId and type. A mode that is not listed leaves groups null, which the load task reports
     * as an error.
     */
    protected List loadItems() throws NetworkException, ServiceException {
        List groups = null;
        switch (practiceMode) {
            case 1:
            case 100001: {
                // In this branch one type fetches whole paper groups. Every other type fetches a
                // single question, wrapped in a one-element list so the caller still gets a list.
                if (practiceType == 1012) {
                    groups = getApp().getContentApi().getPaperGroups(paperId, practiceType);
                } else {
                    groups = new ArrayList();
                    groups.add(getApp().getContentApi().getQuestion(practiceType, extraId, paperId));
                }
                break;
            }
            case 4:
                groups = getApp().getContentApi().getDefaultGroups();
                break;
            case 6:
                // The second argument is fixed at 2 for every vocabulary fetch.
                groups = getApp().getContentApi().getVocabularyGroups(practiceType, 2);
                break;
            case 3:
                groups = getApp().getContentApi().getTypeGroups(practiceType);
                break;
            case 2:
                groups = getApp().getContentApi().getPaperGroups(paperId);
                break;

        }
        return groups;
    }

    protected void startPractice() {
        // The activity class depends on the mode. extraId is not forwarded; only the paper id,
        // mode, type and title are. Finishing the host removes this loading screen from the back
        // stack.
        Intent intent = new Intent(getActivity(), PracticeActivity.getActivityClass(practiceMode));
        intent.putExtra("arg_paper_id", paperId);
        intent.putExtra("_practice_mode", practiceMode);
        intent.putExtra("_practice_type", practiceType);
        intent.putExtra("_practice_title", title);
        startActivity(intent);
        getActivity().finish();
    }
}
