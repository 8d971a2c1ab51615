/*
 * Renders a short-answer page from a TrueFalseQuestion: it binds the title, shows the stem through
 * the rich-text renderer and binds the answer detail through QuestionRenderer.
 */
package com.pelmetor.udacet.ui.question;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exercise.TrueFalseQuestion;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;

public class ShortAnswerView extends PagerRenderBase {
    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup parent,
            Object data) {
        View v = inflater.inflate(R.layout.page_exercise_shortanswer, parent, false);
        TrueFalseQuestion question = (TrueFalseQuestion) data;
        QuestionRenderer.bindQuestionTitle(v, question);

        TextView content = (TextView) v.findViewById(R.id.stem);

        // A null or empty stem leaves the stem TextView as inflated.
        if (!TextUtils.isEmpty(question.getStemText())) {
            BaseApplication.getInstance().getRichText().show(content, question.getStemText());
        }

        QuestionRenderer.bindAnswerDetail(v, question);
        return v;
    }
}
