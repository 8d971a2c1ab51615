/*
 * Parses a titled set that holds an ordered list of cards and an ordered list of questions. Each
 * element is built by CardItem.fromJson or Question.fromJson, in array order.
 */
package com.pelmetor.udacet.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSet {
    private List cards;
    private List questions;
    private String title;

    /**
     * title, cards and questions are all required. Empty arrays yield empty lists, and the first
     * element that fails to parse aborts the whole set with JSONException.
     */
    public static QuestionSet fromJson(JSONObject json) throws JSONException {
        QuestionSet questionSet = new QuestionSet();
        questionSet.setTitle(json.getString("title"));
        JSONArray cardArray = json.getJSONArray("cards");
        int n = cardArray.length();
        List<CardItem> cardList = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            CardItem cardItem = CardItem.fromJson(cardArray.getJSONObject(i));
            cardList.add(cardItem);
        }
        questionSet.setCards(cardList);
        JSONArray questionArray = json.getJSONArray("questions");
        n = questionArray.length();
        List<Question> questionList = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            Question question = Question.fromJson(questionArray.getJSONObject(i));
            questionList.add(question);
        }
        questionSet.setQuestions(questionList);
        return questionSet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds CardItem objects when filled by fromJson, though the raw List type does not enforce
     * this.
     */
    public List getCards() {
        return cards;
    }

    public void setCards(List cards) {
        this.cards = cards;
    }

    public List getQuestions() {
        return questions;
    }

    public void setQuestions(List questions) {
        this.questions = questions;
    }
}
