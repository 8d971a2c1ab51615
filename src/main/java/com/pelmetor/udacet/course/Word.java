/*
 * Holds a vocabulary word with its id, explanation, audio path and a mastered flag.
 */
package com.pelmetor.udacet.course;

import org.json.JSONException;
import org.json.JSONObject;

public class Word {
    private int id;
    private String word;
    private String explanation;
    private String audioPath;
    private boolean mastered;

    /**
     * Reads id, word, explanation and audio_path, all of them required. mastered is not read from
     * JSON and stays false unless setMastered is called.
     */
    public static Word fromJson(JSONObject json) throws JSONException {
        Word word = new Word();
        word.setId(json.getInt("id"));
        word.setWord(json.getString("word"));
        word.setExplanation(json.getString("explanation"));
        word.setAudioPath(json.getString("audio_path"));
        return word;
    }

    public boolean isMastered() {
        return mastered;
    }

    public void setMastered(boolean mastered) {
        this.mastered = mastered;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
