/*
 * Renders the option list for one cloze blank as a child page of ClozeFragment. createView
 * inflates one option view per option, then refreshOptions binds text, used-state underline and
 * selection to them by index. A click moves the selection and stores the chosen option's seq
 * through OptionCallback. It then asks the parent ClozeFragment to redraw the blank for this
 * page's question.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.exercise.ChoiceOption;
import com.pelmetor.udacet.exercise.ChoiceQuestion;
import com.pelmetor.udacet.ui.view.practice.UnderLinedOptionView;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceFragment extends PagerRenderBase implements View.OnClickListener {

    private ChoiceQuestion question;

    /**
     * Kept in the same order as question.getOptions(), so refreshOptions can pair option i with
     * view i.
     */
    private List optionViews = new ArrayList();
    /**
     * The option view currently shown as selected, or null before any selection.
     */
    private View selectedView;

    private ViewGroup optionContainer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        question = (ChoiceQuestion) data;

        View view = inflater.inflate(R.layout.practice_choice, container, false);
        optionContainer = (ViewGroup) view.findViewById(R.id.options);

        addOptionViews();
        refreshOptions();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicking the already selected option returns early, so neither the answer nor the blank
        // is written again.
        if (view == selectedView) {
            return;
        }

        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);

        ChoiceOption option = (ChoiceOption) view.getTag();

        // OptionCallback.onResult sets the option's seq as the user answer on the state that
        // runWhenBound hands it, then a refresh is scheduled.
        runWhenBound(new OptionCallback(this, option));
        scheduleRefresh();

        ChoiceQuestion mq = (ChoiceQuestion) getRenderContext().getData();
        // Assumes the parent page is rendered by a ClozeFragment; updateBlank redraws the blank at
        // index seqId - 1 for this page's question.
        ClozeFragment f = (ClozeFragment) ((ContentPage)getRenderContext().getParent()).getRenderer();
        f.updateBlank(mq);
    }

    /**
     * Only creates and registers the views; refreshOptions later supplies their text and state by
     * pairing option i with view i.
     */
    private void addOptionViews() {
        List options = question.getOptions();
        LayoutInflater inflater = LayoutInflater.from(getCourse().getContext());

        int size = options.size();
        for (int i = 0; i < size; ++i) {
            View child = inflater.inflate(R.layout.practice_child_option, optionContainer, false);
            child.setOnClickListener(this);
            optionContainer.addView(child);
            optionViews.add(child);
        }
    }

    /**
     * Runs at creation and each time ClozeFragment sees this page become visible. syncOptions runs
     * first so that isUsed is current. Option i uses optionViews i, so the option count must not
     * exceed the views created in addOptionViews.
     */
    public void refreshOptions() {
        question.syncOptions();

        List<ChoiceOption> options = question.getOptions();

        int size = options.size();
        for (int i = 0; i < size; ++i) {
            ChoiceOption option = options.get(i);
            View view = (View) optionViews.get(i);

            // update text
            view.setTag(option);

            UnderLinedOptionView underLineView = (UnderLinedOptionView) view;
            underLineView.setOptionText(option.getSeq());
            final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
            renderer.show(underLineView, option.getText());

            // update state
            if (option.isUsed()) {
                underLineView.setDrawLine(true);
            } else {
                underLineView.setDrawLine(false);
            }

            // Restores the selection from the stored answer; for example, answer "B" selects the
            // view bound to option B.
            if (option.getSeq().equals(question.getUserAnswer())) {
                selectedView = view;
                selectedView.setSelected(true);
            }
        }
    }

}
