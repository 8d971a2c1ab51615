/*
 * Shared-option group: parses its "questions" into ChoiceQuestion items and its "options" into
 * ChoiceOption entries, and links each item back to this group. The items read options through the
 * group, and their syncOptions calls markUsedOptions here. That call recomputes every option's
 * used flag from the items' current user answers. Both lists are parsed once and cached.
 */
package com.pelmetor.udacet.exercise;

import android.text.TextUtils;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.ui.pager.ClozeFragment;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.question.FillBlankView;

import java.util.List;

import org.json.JSONObject;

/**
 * 题组：各填空项共用同一组选项.
 */
public class ChoiceExercise extends GroupQuestion
{
    private List questions;

    private List options;

    public ChoiceExercise()
    {
    }

    public ChoiceExercise(JSONObject json)
    {
        super(json);
        // Parsing here also runs addChild on every item, so the items can reach the shared options
        // as soon as construction ends.
        questions = getQuestions();
    }

    public List getQuestions()
    {
        if (questions == null)
        {
            questions = getList("questions", ChoiceQuestion.class);
            // Back-linking happens only when the list is first built; items must have this link
            // before getOptions or syncOptions is called on them.
            for (Object obj : questions)
            {
                ((ChoiceQuestion) obj).addChild(this);
            }
        }
        return questions;
    }

    public List getOptions()
    {
        if (options == null)
        {
            options = getList("options", ChoiceOption.class);
        }
        return options;
    }

    /**
     * Rebuilds the flags from scratch on each call. For example, with options A, B and C and
     * answers "B", "" and "B", only B ends up used. Empty answers are skipped, and an answer that
     * matches no seq changes nothing.
     */
    public void markUsedOptions()
    {
        List questions = getQuestions();
        List options = getOptions();
        for (Object obj : options)
        {
            ((ChoiceOption) obj).setUsed(false);
        }
        String seq;
        ChoiceOption option;
        for (Object obj : questions)
        {
            seq = ((ChoiceQuestion) obj).getUserAnswer();
            if (!TextUtils.isEmpty(seq))
            {
                option = findOption(options, seq);
                if (option != null)
                {
                    option.setUsed(true);
                }
            }
        }
    }

    /**
     * Returns the first option whose seq equals the answer, or null if none does. It calls
     * getSeq().equals, so every option needs a seq.
     */
    private ChoiceOption findOption(List optionList, String seq)
    {
        ChoiceOption option = null;
        for (Object obj : optionList)
        {
            option = (ChoiceOption) obj;
            if (option.getSeq().equals(seq))
            {
                return option;
            }
        }
        return null;
    }

    @Override
    public List getChildren()
    {
        return this.getQuestions();
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new FillBlankView() : new ClozeFragment();
    }
}
