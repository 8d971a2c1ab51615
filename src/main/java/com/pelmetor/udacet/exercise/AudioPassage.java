/*
 * Audio passage group whose "questions" array is parsed into SimpleItem leaves in the constructor.
 * The same stored list serves as both questions and children. The view depends on host readiness:
 * a fill-blank view when ready, otherwise a cloze renderer.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.Audio;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.ui.pager.ClozeRenderer;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.question.AudioFillBlankView;

import java.util.List;

import org.json.JSONObject;

public class AudioPassage extends GroupQuestion
{
    private List questions;

    public AudioPassage(JSONObject json)
    {
        super(json);
        // Eager parse with no lazy fallback, so getChildren and getQuestions return the one list
        // built here.
        this.questions = loadQuestions();
    }

    public Audio getAudio()
    {
        // Each call wraps the "audio" object in a new Audio instance.
        return new Audio(getJsonObject("audio"));
    }

    @Override
    public List getChildren()
    {
        return this.questions;
    }

    public List getQuestions()
    {
        return this.questions;
    }

    private List loadQuestions()
    {
        return getList("questions", SimpleItem.class);
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new AudioFillBlankView() : new ClozeRenderer();
    }
}
