/*
 * A blank item inside a ChoiceExercise. It keeps no options of its own: getOptions and syncOptions
 * both go to the group that addChild stored. It therefore works only after the group has linked
 * it.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.pager.MultiChoiceFragment;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.question.ChoiceView;

import java.util.List;

/**
 * 共用选项题组中的填空项.
 */
public class ChoiceQuestion extends OptionQuestion
{

    /**
     * Set only through addChild; options and syncing go through this group.
     */
    private ChoiceExercise exercise;

    public void syncOptions()
    {
        // Recomputes used flags for the whole group, not just this item. It throws
        // NullPointerException if addChild has not run.
        exercise.markUsedOptions();
    }

    @Override
    public List getOptions()
    {
        // Every item of one group shares this list, so used flags set for one answer are visible
        // to all items.
        return exercise.getOptions();
    }

    @Override
    public void addChild(Group q)
    {
        // The cast throws ClassCastException if the group is not a ChoiceExercise.
        exercise = (ChoiceExercise) q;
    }

    @Override
    public boolean isExpandable()
    {
        return true;
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new ChoiceView() : new MultiChoiceFragment();
    }
}
