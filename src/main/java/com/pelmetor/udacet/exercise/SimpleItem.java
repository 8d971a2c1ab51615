package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.BaseQuestion;
import com.pelmetor.udacet.ui.pager.EmptyFragment;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.question.ObjectiveStemView;

import java.util.List;

/**
 * Item with only the same user answer and stem string.
 */
public class SimpleItem extends BaseQuestion implements AnswerState, Group
{
    /**
     * The summary is the user's own answer text.
     */
    @Override
    public CharSequence getAnswerSummary()
    {
        return getUserAnswer();
    }

    @Override
    public List getChildren()
    {
        return null;
    }

    /**
     * Parent is ignored, so a SimpleItem holds no link to its group.
     */
    @Override
    public void addChild(Group group)
    {
        // empty, only a leaf
    }

    @Override
    public boolean isExpandable()
    {
        return true;
    }

    /**
     * The ready state of the host picks which of the two renderers is built.
     */
    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new ObjectiveStemView() : new EmptyFragment();
    }
}
