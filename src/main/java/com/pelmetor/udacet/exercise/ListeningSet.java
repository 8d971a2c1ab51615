/*
 * Listening group that parses its "questions" array into TextPrompt items in the constructor and
 * returns that stored list as its children. A ready host gets a WordDetailFragment, any other host
 * a TextRenderer.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.TextRenderer;
import com.pelmetor.udacet.ui.question.WordDetailFragment;

import java.util.List;

import org.json.JSONObject;

public class ListeningSet extends GroupQuestion
{
    private List questions;

    public ListeningSet(JSONObject json)
    {
        super(json);
        // Stored once here; getChildren returns only this list.
        this.questions = loadQuestions();
    }

    public List loadQuestions()
    {
        // Each call goes through getList again, and the result is stored only when the constructor
        // calls it.
        return getList("questions", TextPrompt.class);
    }

    @Override
    public List getChildren()
    {
        return this.questions;
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new WordDetailFragment() : new TextRenderer();
    }
}
