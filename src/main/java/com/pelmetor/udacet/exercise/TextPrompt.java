/*
 * Single-choice item that uses the "question_text" key as its stem and the inherited options. It
 * stores the group passed to addChild as a Question. A ready host gets a ChoiceStemView, any other
 * host a SingleSelectionRenderer.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.SingleSelectionRenderer;
import com.pelmetor.udacet.ui.question.ChoiceStemView;

public class TextPrompt extends OptionQuestion
{

    /**
     * Set by addChild; the cast fails if the group is not a Question.
     */
    private Question exercise;

    @Override
    public String getStemText()
    {
        // Stem comes from "question_text", read fresh on each call.
        return getString("question_text");
    }

    @Override
    public void addChild(Group group)
    {
        // The group is kept as given; no callback into it happens here.
        this.exercise = (Question) group;
    }

    @Override
    public boolean isExpandable()
    {
        return true;
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new ChoiceStemView() : new SingleSelectionRenderer();
    }
}
