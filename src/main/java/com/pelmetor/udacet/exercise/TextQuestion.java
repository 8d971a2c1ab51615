/*
 * Single-choice item whose stem is the "question_text" string. It reads its own inherited options,
 * has no children, and stores the Question passed to addChild. The readiness check picks a
 * ChoiceStemView when the host is ready and a SingleSelectionRenderer otherwise.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.SingleSelectionRenderer;
import com.pelmetor.udacet.ui.question.ChoiceStemView;

import java.util.List;

public class TextQuestion extends OptionQuestion
{

    /**
     * Kept by addChild; the cast fails if the group is not a Question.
     */
    private Question exercise;

    public TextQuestion()
    {
    }

    public String getQuestionText()
    {
        return getString("question_text");
    }

    @Override
    public String getStemText()
    {
        // The stem and the question text are the same value, read from the JSON each time.
        return getQuestionText();
    }

    @Override
    public List getChildren()
    {
        // A leaf with null children, so callers must check for null.
        return null;
    }

    @Override
    public boolean isExpandable()
    {
        return true;
    }

    @Override
    public void addChild(Group group)
    {
        // The group is stored for reference only; options still come from this item's own JSON.
        this.exercise = (Question) group;
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new ChoiceStemView() : new SingleSelectionRenderer();
    }
}
