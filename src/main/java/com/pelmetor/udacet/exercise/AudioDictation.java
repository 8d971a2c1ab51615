/*
 * Audio group exercise that differs from its base only in the page view it builds: a host that
 * reports ready gets an AudioStemView, any other host gets an AudioRenderer.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.pager.AudioRenderer;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.question.AudioStemView;

import org.json.JSONObject;

public class AudioDictation extends AudioExercise
{
    public AudioDictation()
    {
    }

    public AudioDictation(JSONObject json)
    {
        super(json);
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new AudioStemView() : new AudioRenderer();
    }
}
