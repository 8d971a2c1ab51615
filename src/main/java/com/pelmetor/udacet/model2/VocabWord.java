/*
 * Vocabulary word whose id, text, explanation and audio path are parsed from JSON. The starred
 * flag and creation time are not in the parsed payload; they are set separately and default to
 * false and null.
 */
package com.pelmetor.udacet.model2;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VocabWord {
    private int id;
    private String word;
    private String explanation;
    private String audioPath;
    private boolean starred;
    private Date createTime;

    /**
     * Uses the strict getters, so a missing or unconvertible id, word, explanation or audio_path
     * throws JSONException instead of defaulting; callers must handle it for each item.
     */
    public static VocabWord parse(JSONObject json) throws JSONException {
        VocabWord word = new VocabWord();

        word.setId(json.getInt("id"));
        word.setWord(json.getString("word"));
        word.setExplanation(json.getString("explanation"));
        word.setAudioPath(json.getString("audio_path"));

        return word;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
