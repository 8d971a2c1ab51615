/*
 * Base for audio group exercises, backed by JSON with an "audio" object and a "questions" array.
 * The array is parsed on first use into TextQuestion children, which are cached and also returned
 * as the group's children.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.question.Audio;
import com.pelmetor.udacet.question.GroupQuestion;

import java.util.List;

import org.json.JSONObject;

public abstract class AudioExercise extends GroupQuestion
{
    private List questions;

    public AudioExercise()
    {
    }

    public AudioExercise(JSONObject json)
    {
        super(json);
    }

    public List getQuestions()
    {
        if (questions == null)
        {
            // Parsed once and kept, so later calls return the same list; this path never calls
            // addChild on the parsed items.
            questions = getList("questions", TextQuestion.class);
        }
        return questions;
    }

    public Audio getAudio()
    {
        // A new Audio wrapper is built on every call.
        return new Audio(getJsonObject("audio"));
    }

    @Override
    public List getChildren()
    {
        // getChildren may run before getQuestions, so it fills the cache first and then returns
        // it.
        if (questions == null)
        {
            getQuestions();
        }
        return questions;
    }
}
