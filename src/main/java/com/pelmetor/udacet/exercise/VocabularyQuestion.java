/*
 * Option question that also carries a list of related Vocabulary entries parsed from its
 * "related_vocabulary" array. The list is built on first request and cached only when the array
 * exists. A ready host gets a VocabularyListFragment, any other host a MultiSelectionRenderer.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.pager.MultiSelectionRenderer;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.question.VocabularyListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词汇题。 包含关联词汇
 */
public class VocabularyQuestion extends OptionQuestion
{
    private List relatedVocabulary;

    public VocabularyQuestion()
    {
    }

    public VocabularyQuestion(JSONObject json)
    {
        super(json);
    }

    public List getRelatedVocabulary()
    {
        // 避免重复解析
        if (relatedVocabulary != null)
        {
            return relatedVocabulary;
        }
        JSONArray array = getJsonArray("related_vocabulary");
        if (array == null)
        {
            // Nothing is cached on this path, so each call re-checks the JSON and returns a new
            // empty list.
            return new ArrayList(0);
        }
        else
        {
            int length = array.length();
            // Sized to the array length; skipped entries leave the list shorter.
            relatedVocabulary = new ArrayList(length);
            for (int i = 0; i < length; ++i)
            {
                try
                {
                    // getJSONObject throws on entries that are not objects, and those entries are
                    // dropped. For example, an array of object, "x", object yields two Vocabulary
                    // items.
                    relatedVocabulary.add(new Vocabulary(array.getJSONObject(i)));
                }
                catch (JSONException e)
                {
                    continue;
                }
            }
            return relatedVocabulary;
        }
    }

    @Override
    public PagerRenderBase createViewHolder(ItemHost itemHost)
    {
        return itemHost.isReady() ? new VocabularyListFragment(): new MultiSelectionRenderer();
    }
}
