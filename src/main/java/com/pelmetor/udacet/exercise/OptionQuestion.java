/*
 * Question base whose options come from the JSON "options" array and whose answer is the "answer"
 * string. It acts as a leaf Group: it has no children and ignores addChild. Subclasses that live
 * in a shared-option group override addChild and getOptions, and findOption searches whatever
 * getOptions returns.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.BaseQuestion;
import com.pelmetor.udacet.question.Container;
import com.pelmetor.udacet.question.Option;

import java.util.List;

import org.json.JSONObject;

public class OptionQuestion extends BaseQuestion implements AnswerState, Container, Group
{
    private List options;

    public OptionQuestion()
    {
    }

    public OptionQuestion(JSONObject json)
    {
        super(json);
    }

    @Override
    public int getChildCount()
    {
        return getAnswer().charAt(0);
    }

    @Override
    public List getOptions()
    {
        // Parsed on first call and cached; subclasses that override getOptions skip this cache
        // entirely.
        if (options == null)
        {
            options = getList("options", Option.class);
        }
        return options;
    }

    /**
     * Searches getOptions, so subclasses that return a shared list are searched there. Returns
     * null when no seq matches.
     */
    public Option findOption(String seq)
    {
        Option option = null;
        for (Object o : getOptions())
        {
            option = (Option) o;
            if (option.getSeq().equals(seq))
            {
                return option;
            }
        }
        return null;
    }

    @Override
    public String getAnswer()
    {
        // Read from the JSON on every call, with no caching.
        return getString("answer");
    }

    /**
     * The summary is the user's current answer.
     */
    @Override
    public CharSequence getAnswerSummary()
    {
        return getUserAnswer();
    }

    @Override
    public void setUserAnswer(String answer)
    {
        // Only passes the answer to BaseQuestion, which handles storage.
        super.setUserAnswer(answer);
    }

    @Override
    public List getChildren()
    {
        // A leaf: null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public void addChild(Group group)
    {
        // empty
    }

    @Override
    public boolean isExpandable()
    {
        return true;
    }
}
