/*
 * Inflates the choice exercise layout and binds an OptionQuestion's summary into it through
 * QuestionRenderer.bindSummary; data of any other type throws ClassCastException.
 */
package com.pelmetor.udacet.ui.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exercise.OptionQuestion;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;

public class ChoiceStemView extends PagerRenderBase {
    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup parent,
            Object data) {
        View v = inflater.inflate(R.layout.page_exercise_choice, parent, false);
        OptionQuestion stem = (OptionQuestion) data;

        QuestionRenderer.bindSummary(v, stem);
        return v;
    }
}
