/*
 * Splits a word collection into a learning list and a mastered list. Both are parsed with
 * Word.fromJson from required arrays of the same names.
 */
package com.pelmetor.udacet.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordList {
    private List learning;
    private List mastered;

    /**
     * Both arrays must be present, and each resulting list keeps the order of its array. A bad
     * word in either array throws JSONException.
     */
    public static WordList fromJson(JSONObject json) throws JSONException {
        WordList wordList = new WordList();
        JSONArray array = json.getJSONArray("learning");
        int n = array.length();
        List<Word> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            Word word = Word.fromJson(array.getJSONObject(i));
            list.add(word);
        }
        wordList.setLearning(list);
        array = json.getJSONArray("mastered");
        n = array.length();
        // A fresh list is needed here, because the first one is already held as the learning list
        // and would otherwise be appended to.
        list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            Word word = Word.fromJson(array.getJSONObject(i));
            list.add(word);
        }
        wordList.setMastered(list);
        return wordList;
    }

    public List getLearning() {
        return learning;
    }

    public void setLearning(List learning) {
        this.learning = learning;
    }

    public List getMastered() {
        return mastered;
    }

    public void setMastered(List mastered) {
        this.mastered = mastered;
    }
}
