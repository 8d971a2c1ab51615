/*
 * Parses one card entry of a question set: title, id, type, practiced flag and, for one card type,
 * a video URL. The URL is stored raw and only passed through UrlUtils.toResourceUrl when it is
 * read.
 */
package com.pelmetor.udacet.course;

import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItem {
    private int cardType;
    private int id;
    private boolean practiced;
    private String title;
    private String videoUrl;

    /**
     * title, id, card_type and has_practiced are required. video_url is read, and then required,
     * only when card_type is 1211; for other types videoUrl stays null.
     */
    public static CardItem fromJson(JSONObject object) throws JSONException {
        CardItem cardItem = new CardItem();
        cardItem.setTitle(object.getString("title"));
        cardItem.setId(object.getInt("id"));
        cardItem.setCardType(object.getInt("card_type"));
        cardItem.setPracticed(object.getBoolean("has_practiced"));
        // Only this card type carries a video URL
        if (cardItem.getCardType() == 1211) {
            cardItem.setVideoUrl(object.getString("video_url"));
        }
        return cardItem;
    }

    /**
     * Passes the stored value, possibly null, to UrlUtils.toResourceUrl on every call rather than
     * keeping a converted copy.
     */
    public String getVideoUrl() {
        return UrlUtils.toResourceUrl(videoUrl);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isPracticed() {
        return practiced;
    }

    public void setPracticed(boolean practiced) {
        this.practiced = practiced;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
