/*
 * True/false item whose correctness and summary both come from the result string that BaseQuestion
 * holds, while the expected answer is the "answer" string. It is a leaf Group with no children. A
 * ready host gets a ShortAnswerView, any other host a ChoiceRenderer.
 */
package com.pelmetor.udacet.exercise;

import android.text.TextUtils;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.BaseQuestion;
import com.pelmetor.udacet.question.ResultHolder;
import com.pelmetor.udacet.ui.pager.ChoiceRenderer;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.question.ShortAnswerView;

import java.util.List;

import org.json.JSONObject;

public class TrueFalseQuestion extends BaseQuestion implements AnswerState, ResultHolder, Group
{

    public TrueFalseQuestion(JSONObject json)
    {
        super(json);
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new ShortAnswerView() : new ChoiceRenderer();
    }

    @Override
    public boolean isCorrect()
    {
        // Only the result "2" counts as correct; "1", "0", an empty result or null all give false.
        // Calling equals on the literal avoids a null check.
        return "2".equals(getResult());
    }

    @Override
    public CharSequence getAnswerSummary()
    {
        // Null for an empty or "0" result; any other result gives a single space, so the summary is
        // non-null once a result exists.
        String result = getResult();
        return TextUtils.isEmpty(result) || "0".equals(result) ? null : " ";
    }

    @Override
    public List getChildren()
    {
        // A leaf: null children, and addChild below is a no-op.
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

    @Override
    public String getAnswer()
    {
        // The expected answer is read fresh from the JSON; it is not used by isCorrect.
        return getString("answer");
    }
}
