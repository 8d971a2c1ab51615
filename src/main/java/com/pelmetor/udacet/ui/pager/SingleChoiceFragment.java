/*
 * Renders one fill question's stem and option rows as a child page under TitleFragment. Option
 * rows are created once in addOptionViews and rebound by index in refreshOptions. refreshOptions
 * clears each row's text, shows its seq, underlines used options and restores the selection from
 * the stored answer. A click moves the selection and stores the option's seq through
 * SingleOptionCallback.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exercise.FillOption;
import com.pelmetor.udacet.exercise.FillQuestion;
import com.pelmetor.udacet.ui.view.practice.UnderLinedOptionView;

import java.util.List;

public class SingleChoiceFragment extends PagerRenderBase implements View.OnClickListener {


    private FillQuestion question;
    private ViewGroup optionContainer;
    private View selectedView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        question = (FillQuestion) data;
        View view = inflater.inflate(R.layout.choice_single_choice, container, false);

        QuestionRenderer.bindOptionalText(view, question.getStemText());

        optionContainer = (ViewGroup) view.findViewById(R.id.options);

        addOptionViews();
        refreshOptions();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicking the selected row returns early, so the answer is not rewritten.
        if (view == selectedView) {
            return;
        }

        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        selectedView = view;
        selectedView.setSelected(true);

        FillOption option = (FillOption) view.getTag();
        // SingleOptionCallback writes the option's seq into the answer state that runWhenBound
        // passes it, then a refresh is scheduled.
        runWhenBound(new SingleOptionCallback(this, option));
        scheduleRefresh();
    }

    /**
     * Rows are not kept in a list; refreshOptions reaches them by container position, so option i
     * must be child i of optionContainer.
     */
    private void addOptionViews() {
        List options = question.getOptions();
        LayoutInflater inflater = LayoutInflater.from(getCourse().getContext());

        int size = options.size();
        for (int i = 0; i < size; ++i) {
            View child = inflater.inflate(R.layout.practice_child_option, optionContainer, false);
            child.setOnClickListener(this);
            optionContainer.addView(child);
        }
    }

    /**
     * Runs at creation and whenever TitleFragment sees this page become visible. syncOptions runs
     * first so isUsed is current.
     */
    public void refreshOptions() {
        question.syncOptions();

        List<FillOption> options = question.getOptions();

        int size = options.size();
        for (int i = 0; i < size; ++i) {
            FillOption option = options.get(i);
            View view = optionContainer.getChildAt(i);

            // update text
            view.setTag(option);
            UnderLinedOptionView underLineView = (UnderLinedOptionView) view;
            underLineView.setText("");
            underLineView.setOptionText(option.getSeq());

            // update state
            if (option.isUsed()) {
                underLineView.setDrawLine(true);
            } else {
                underLineView.setDrawLine(false);
            }

            // For example, a stored answer "A" selects the row bound to option A.
            if (option.getSeq().equals(question.getUserAnswer())) {
                selectedView = view;
                selectedView.setSelected(true);
            }
        }
    }

}
