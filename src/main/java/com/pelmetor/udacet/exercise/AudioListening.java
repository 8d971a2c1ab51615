/*
 * Audio group exercise that adds only its view choice: a ready host gets an AudioChoiceView, any
 * other host gets a SpeakerFragment.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.SpeakerFragment;
import com.pelmetor.udacet.ui.question.AudioChoiceView;

import org.json.JSONObject;

public class AudioListening extends AudioExercise
{
    public AudioListening()
    {
    }

    public AudioListening(JSONObject json)
    {
        super(json);
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new AudioChoiceView() : new SpeakerFragment();
    }
}
