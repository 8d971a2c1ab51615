/*
 * Holds a card's title and text, read from the required "title" and "card_text" keys. fromJson
 * throws JSONException if either key is missing.
 */
package com.pelmetor.udacet.course;

import org.json.JSONException;
import org.json.JSONObject;

public class CardContent {
    private String cardText;
    private String title;

    public static CardContent fromJson(JSONObject contentJson) throws JSONException {
        CardContent cardContent = new CardContent();
        cardContent.setTitle(contentJson.getString("title"));
        cardContent.setCardText(contentJson.getString("card_text"));
        return cardContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardText() {
        return cardText;
    }

    public void setCardText(String cardText) {
        this.cardText = cardText;
    }
}
