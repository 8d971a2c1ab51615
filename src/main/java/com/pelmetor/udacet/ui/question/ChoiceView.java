/*
 * Renders one option question's choices in two rich-text columns along with its result, and lets
 * callers show or hide the blanks_container view, which FillBlankView uses as its answer panel.
 * bindOptions builds each column by joining JSON text fragments and colours each option's label by
 * comparing its seq with the user's answer and the correct answer. setChoiceVisible and
 * isChoiceVisible need createView to have run first, since rootView is set there.
 */
package com.pelmetor.udacet.ui.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.question.Option;
import com.pelmetor.udacet.exercise.OptionQuestion;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;

import java.util.List;

public class ChoiceView extends PagerRenderBase {
    private View rootView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Object data) {
        View v = inflater.inflate(R.layout.page_part_choices, parent, false);
        rootView = v.findViewById(R.id.blanks_container);
        OptionQuestion choice = (OptionQuestion) data;

        bindOptions(v, choice);
        QuestionRenderer.bindQuestionResult(v, choice);
        return v;
    }

    public void setChoiceVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    public boolean isChoiceVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    private void bindOptions(View v, OptionQuestion choice) {
        RichTextRenderer richText = BaseApplication.getInstance().getRichText();
        List<Option> options = choice.getOptions();
        // Each column starts empty and grows by one option, a newline and a line space per join.
        CharSequence leftColumn = "", rightColumn = "";
        String tmplOption = "{'type':'text','text':'%s','formats':['color:%s']}";
        String tmplSpace = "{'type':'linespace','space':6}";
        String tmplNewline = "{'type':'newline'}";
        String userAnswer = choice.getUserAnswer();
        String answer = choice.getAnswer();
        String color;
        for (int i = 0, n = options.size(); i < n; i++) {
            Option option = options.get(i);
            String seq = option.getSeq();
            // The correct answer's colour is applied last, so it wins even when the user chose it.
            // If the user picked "B" and the answer is "C", B gets #ff6688, C gets #33aa77 and the
            // rest get #aaaaaa.
            if (seq.equals(userAnswer)) {
                color = "#ff6688";
            } else {
                color = "#aaaaaa";
            }
            if (seq.equals(answer)) {
                color = "#33aa77";
            }
            String prefix = String.format(tmplOption, seq + ". ", color);
            CharSequence columnContent;
            // Options alternate between columns: with 5 options, indexes 0, 2 and 4 go left and 1
            // and 3 go right.
            if (i % 2 == 0) {
                columnContent = richText.join(leftColumn, prefix, option.getText(), tmplNewline, tmplSpace);
                leftColumn = columnContent;
            } else {
                columnContent = richText.join(rightColumn, prefix, option.getText(), tmplNewline, tmplSpace);
                rightColumn = columnContent;
            }
        }
        richText.show((TextView) v.findViewById(R.id.left_column), leftColumn);
        richText.show((TextView) v.findViewById(R.id.right_column), rightColumn);
    }
}
