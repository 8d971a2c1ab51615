/*
 * A screen where the user picks one of five self-assessed levels, then either starts practice or
 * submits the choice. An EvaluationLoader fills in the intro texts through showEvaluation. The
 * first pick reveals the action buttons and hints. The chosen button's id is mapped to a practice
 * type from 1 to 5. "Test" submits that type with EvaluationSubmitTask, and "practice" opens
 * PracticeInitActivity with it. Both actions show a toast instead when nothing is selected. The
 * load and submit futures are both cancelled in onDestroy.
 */
package com.pelmetor.udacet.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.CourseIntro;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public class CourseEvaluationFragment extends BaseFragment implements View.OnClickListener {

    // level button id -> practice type
    private static final SparseIntArray buttonTypeMap = new SparseIntArray(5);

    static {
        // For example, a click on the "hard" button makes selectedType return 2.
        buttonTypeMap.put(R.id.killer, 1);
        buttonTypeMap.put(R.id.hard, 2);
        buttonTypeMap.put(R.id.normal, 3);
        buttonTypeMap.put(R.id.easy, 4);
        buttonTypeMap.put(R.id.zero, 5);
    }

    private View selectedView;
    private View rootView;

    private Future loadTask;
    private Future submitTask;

    public static CourseEvaluationFragment newInstance() {
        return new CourseEvaluationFragment();
    }

    @Override
    public String getPageName() {
        return "CourseEvaluationFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_eval, container, false);
        root.findViewById(R.id.btn_left).setOnClickListener(this);
        root.findViewById(R.id.btn_practice).setOnClickListener(this);
        root.findViewById(R.id.btn_test).setOnClickListener(this);
        // Every level button gets this listener. onClick's default branch treats any id it does
        // not name as a level pick, so only these buttons should reach it.
        int size = buttonTypeMap.size();
        for (int i = 0; i < size; i++) {
            root.findViewById(buttonTypeMap.keyAt(i)).setOnClickListener(this);
        }
        rootView = root;
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTask = new EvaluationLoader(this).execute(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.cancelFuture(loadTask, true);
        // Either future may still be unset here; the submit task exists only after "test" was
        // pressed.
        AppUtils.cancelFuture(submitTask, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                getActivity().finish();
                break;
            case R.id.btn_practice:
                openPracticeInit();
                break;
            case R.id.btn_test:
                startPractice();
                break;
            default:
                selectButton(v);
                break;
        }
    }

    /**
     * With the "easy" button selected, this submits type 4. The submit task then shows loading,
     * posts the choice, and finishes the activity on success.
     */
    private void startPractice() {
        int type = selectedType();
        if (type == -1) {
            Toast.makeText(getActivity(), "需要选择一个你的定位喔~", Toast.LENGTH_SHORT).show();
        } else {
            submitTask = new EvaluationSubmitTask(this, type).execute(getApp().getTaskExecutor());
        }
    }

    /**
     * Passes practice mode 6 and the chosen type, then finishes this activity so back navigation
     * skips the evaluation screen.
     */
    private void openPracticeInit() {
        int type = selectedType();
        if (type == -1) {
            Toast.makeText(getActivity(), "需要选择一个你的定位喔~", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(getActivity(), PracticeInitActivity.class);
            i.putExtra("_practice_mode", 6);
            i.putExtra("_practice_type", type);
            startActivity(i);
            getActivity().finish();
        }
    }

    /**
     * Returns -1 when nothing is picked. Otherwise it returns 1 to 5, because selectedView is only
     * ever set to a level button.
     */
    private int selectedType() {
        return selectedView == null ? -1 : buttonTypeMap.get(selectedView.getId());
    }

    /**
     * The first selection makes the practice button, its hint, the test button and the footnote
     * visible. Later selections only move the selected state from the old button to the new one.
     */
    private void selectButton(View v) {
        if (selectedView == null) {
            rootView.findViewById(R.id.btn_practice).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_practice_hint).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_test).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_footnote).setVisibility(View.VISIBLE);
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = v;
        selectedView.setSelected(true);
    }

    /**
     * Formats the practice hint from the minimum and maximum evaluation time; 10 and 20 give
     * "(10~20分钟)". The footnote gets a "* " prefix.
     */
    void showEvaluation(CourseIntro introduction) {
        rootView.findViewById(R.id.tv_loading).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_introduction)).setText(introduction
                .getIntroduction());
        ((TextView) rootView.findViewById(R.id.tv_level)).setText(introduction
                .getLevelExplanation());
        ((TextView) rootView.findViewById(R.id.tv_footnote)).setText("* " + introduction
                .getFootnote());
        ((TextView) rootView.findViewById(R.id.tv_practice_hint)).setText(String.format("" +
                        "(%d~%d分钟)",
                introduction.getEvaluationMinTime(),
                introduction.getEvaluationMaxTime()));
    }
}
