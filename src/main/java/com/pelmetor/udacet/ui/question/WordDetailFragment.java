/*
 * Renders a reading-style question page with a title, a rich-text stem and an inner pager for its
 * child pages. It also refreshes the progress display each time a child page becomes visible.
 * createView keeps the inflated root in a field because onChildVisibilityChanged writes progress
 * into it later, so visibility callbacks rely on createView having run first.
 */
package com.pelmetor.udacet.ui.question;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.App;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;

public class WordDetailFragment extends PagerRenderBase {

    private View rootView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object source) {
        Question question = (Question) source;
        View rootView = inflater.inflate(R.layout.review_render_reading, container, false);
        QuestionRenderer.bindQuestionTitle(rootView, question);
        String content = question.getStemText();
        // The stem view is left untouched when getStemText is null or empty.
        if (!TextUtils.isEmpty(content)) {
            TextView message = (TextView) rootView.findViewById(R.id.stem);
            App.getInstance().getRichText().show(message, content);
        }
        // Child pages are bound through the render context this renderer was given.
        QuestionRenderer.bindPager(rootView, getRenderContext());
        this.rootView = rootView;
        return rootView;
    }

    @Override
    public void onChildVisibilityChanged(PageNode pageNode, boolean visible) {
        super.onChildVisibilityChanged(pageNode, visible);
        if (visible) {
            // The question passed here comes from the model lookup, not from the source object
            // given to createView.
            QuestionRenderer.bindProgress(rootView,
                    (Question) getModel(Question.class), pageNode);
        }
    }
}
