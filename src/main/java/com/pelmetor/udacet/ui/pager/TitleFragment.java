/*
 * Parent page for a fill exercise's single-choice children. It binds the title, the optional stem
 * text and the child pager. Each time a child becomes visible, it updates the caption's progress
 * and makes that child's SingleChoiceFragment re-sync and rebind its options.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.exercise.FillExercise;

/**
 * Shows the exercise title above its single-choice child pages.
 */
public class TitleFragment extends PagerRenderBase {

    private TextView titleView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        View view = inflater.inflate(R.layout.choice_single_choice_title, container, false);

        FillExercise e = (FillExercise) data;
        QuestionRenderer.bindQuestionTitle(view, e);
        QuestionRenderer.bindOptionalText(view, e.getStemText());

        titleView = (TextView) view.findViewById(R.id.caption);

        QuestionRenderer.bindPager(view, getRenderContext());

        return view;
    }

    @Override
    public void onChildVisibilityChanged(PageNode child, boolean visible) {
        super.onChildVisibilityChanged(child, visible);

        if (visible) {
            QuestionRenderer.bindProgress(titleView, (Question) getModel(Question.class), child);

            // Assumes every child is rendered by a SingleChoiceFragment; a child with no renderer
            // yet is skipped.
            SingleChoiceFragment scf = (SingleChoiceFragment) ((ContentPage)child).getRenderer();
            if (scf != null) {
                scf.refreshOptions();
            }
        }
    }

}
