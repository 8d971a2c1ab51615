/*
 * A vocabulary entry backed by its JSON properties, with word, phonetic symbol, explanation,
 * memorization hint, phase, audio path and example sentences. It also carries local state under
 * underscore keys (user result and sequence id) alongside the "has_collected" favourite flag.
 * Examples are parsed once and cached. It is always shown through a PronunciationFragment.
 */
package com.pelmetor.udacet.exercise;

import android.text.TextUtils;

import com.pelmetor.udacet.model.Favoritable;
import com.pelmetor.udacet.model.JsonModel;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.PronunciationFragment;
import com.pelmetor.udacet.util.UrlUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vocabulary extends JsonModel implements Favoritable, ViewFactory
{
    private List examples;

    public Vocabulary()
    {
    }

    public Vocabulary(JSONObject json)
    {
        // Loads all properties straight from the given object.
        setProps(json);
    }

    /**
     * Stored under an underscore key next to the server fields, so it travels with the same
     * property set.
     */
    public void setUserResult(int result) {
        putValue("_user_result", result);
    }

    public int getUserResult() {
        return getInt("_user_result");
    }

    public void setSeqId(int seqId)
    {
        putValue("_seq_id", seqId);
    }

    public String getWord()
    {
        return getString("word");
    }

    public String getSymbol()
    {
        return getString("symbol");
    }

    public String getExplanation()
    {
        return getString("explanation");
    }

    public String getMemorization()
    {
        return getString("memorization");
    }

    public String getPhase()
    {
        return getString("phase");
    }

    public String getAudioPath()
    {
        String path = getString("audio_path");
        // A missing or empty path gives "" and UrlUtils is never called. Any other value is turned
        // into a resource URL on each call.
        return TextUtils.isEmpty(path) ? "" : UrlUtils.toResourceUrl(path);
    }

    public List getExamples()
    {
        // Built once and cached, so later changes to the JSON are not picked up.
        if (examples == null)
        {
            examples = new LinkedList();
            JSONArray array = getJsonArray("examples");
            // A missing "examples" array gives length 0 and an empty list.
            for (int i = 0, length = array == null ? 0 : array.length(); i < length; ++i)
            {
                JSONObject json = array.optJSONObject(i);
                // Entries that are not objects are skipped. An object without "sentence" adds "",
                // because optString defaults to an empty string.
                if (json != null)
                    examples.add(json.optString("sentence"));
            }
        }
        return examples;
    }

    @Override
    public boolean isCollected()
    {
        return getBoolean("has_collected");
    }

    @Override
    public void setCollected(boolean collected)
    {
        // Written into the same "has_collected" property that isCollected reads, so the change
        // shows immediately.
        putValue("has_collected", collected);
    }

    @Override
    public int getType()
    {
        // A fixed value that does not depend on the JSON.
        return -1024;
    }

    @Override
    public int getId()
    {
        return getInt("id");
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost) {
        // Ignores the host's readiness and always builds a new PronunciationFragment.
        return new PronunciationFragment();
    }
}
