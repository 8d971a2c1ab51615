/*
 * Shared-option group: parses its "questions" into FillQuestion items and its "options" into
 * FillOption entries, and links each item back to this group. The items get options through the
 * group, and their syncOptions calls markUsedOptions, which resets and then re-marks option used
 * flags from the current user answers. Both lists are built once and cached. A ready host gets a
 * WordDetailFragment, any other host a TitleFragment.
 */
package com.pelmetor.udacet.exercise;

import android.text.TextUtils;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.TitleFragment;
import com.pelmetor.udacet.ui.question.WordDetailFragment;

import java.util.List;

import org.json.JSONObject;

public class FillExercise extends GroupQuestion
{
    private List questions;

    private List options;

    public FillExercise()
    {
    }

    public FillExercise(JSONObject json)
    {
        super(json);
        // Building the questions here also back-links every item, so item option calls work right
        // after construction.
        questions = getQuestions();
    }

    public List getQuestions()
    {
        if (questions == null)
        {
            questions = getList("questions", FillQuestion.class);
            // Linking happens only when the list is first parsed.
            for (Object obj : questions)
            {
                ((FillQuestion) obj).addChild(this);
            }
        }
        return questions;
    }

    public List getOptions()
    {
        if (options == null)
        {
            options = getList("options", FillOption.class);
        }
        return options;
    }

    /**
     * Clears every flag, then marks each option whose seq equals a non-empty user answer. For
     * example, answers "A", "A" and "C" mark A and C and leave the rest unused, and an answer with
     * no matching seq is ignored.
     */
    public void markUsedOptions()
    {
        List optionList = getOptions();
        List questionList = getQuestions();
        for (Object obj : optionList)
        {
            ((FillOption) obj).setUsed(false);
        }
        String userAnswer;
        FillOption option;
        for (Object obj : questionList)
        {
            userAnswer = ((FillQuestion) obj).getUserAnswer();
            if (!TextUtils.isEmpty(userAnswer))
            {
                option = findOption(optionList, userAnswer);
                if (option != null)
                {
                    option.setUsed(true);
                }
            }
        }
    }

    /**
     * Gives the first option with an equal seq, or null if none matches. Each option must have a
     * seq, or the equals call throws.
     */
    private FillOption findOption(List optionList, String seq)
    {
        FillOption option = null;
        for (Object obj : optionList)
        {
            option = (FillOption) obj;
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
        return getQuestions();
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new WordDetailFragment() : new TitleFragment();
    }
}
