/*
 * A blank item inside a FillExercise. It reads the group's shared options and triggers the
 * group-wide used-flag refresh through the group that addChild stored, so it needs that link
 * first.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.SingleChoiceFragment;
import com.pelmetor.udacet.ui.question.StemView;

import java.util.List;

public class FillQuestion extends OptionQuestion
{
    /**
     * Filled only by addChild; option calls go through this group.
     */
    private FillExercise exercise;

    public void syncOptions()
    {
        // Refreshes flags for every option in the group and throws NullPointerException before
        // addChild has run.
        exercise.markUsedOptions();
    }

    @Override
    public List getOptions()
    {
        // Returns the group's list, so all items share the same options and flags.
        return exercise.getOptions();
    }

    @Override
    public void addChild(Group q)
    {
        // Throws ClassCastException for any group that is not a FillExercise.
        exercise = (FillExercise) q;
    }

    @Override
    public boolean isExpandable()
    {
        return true;
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new StemView() : new SingleChoiceFragment();
    }
}
