/*
 * Inflates the passage layout and titles it with the question's kind, id and kind name. A group
 * question gets a pager whose adapter has one page per child, attached to this page's render
 * context. Any other question hides the pager. The remaining overrides only defer to the base
 * class.
 */
package com.pelmetor.udacet.ui.pager;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.question.Question;

import java.util.List;

/**
 * Shows a question's caption and, for a group question, pages through its children.
 */
public class PassageFragment extends PagerRenderBase {


    @Override
    public void initRefreshTask() {
        super.initRefreshTask();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        Question question;
        View view;
        ViewPager pager;

        view = inflater.inflate(R.layout.practice_passage, container, false);

        question = (Question) data;

        TextView title = (TextView) view.findViewById(R.id.title);
        // Format "[%d,%d]%s": a question of kind 3, id 120 and kind name Reading shows
        // "[3,120]Reading".
        title.setText(String.format("[%d,%d]%s", question.getKind(), question.getId(),
                question.getKindName()));

        pager = (ViewPager) view.findViewById(R.id.pager);

        List<Question> children;
        if (question instanceof GroupQuestion) {
            children = ((GroupQuestion)question).getChildren();
            ContentPage context = getRenderContext();
            // The adapter is sized to children.size(), and attachPager then links the pager to the
            // render context so child pages follow it.
            pager.setAdapter(context.createAdapter(context, children.size(), false));
            context.attachPager(pager);
        } else {
            pager.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onChildVisibilityChanged(PageNode child, boolean visible) {
        super.onChildVisibilityChanged(child, visible);
    }
}
