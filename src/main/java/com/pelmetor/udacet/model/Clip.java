/*
 * Builds a clip from JSON through the static parse method, which copies id, title, cover URL, play
 * count and a nested user into plain fields. The cover URL is stored as given and passed through
 * UrlUtils.toResourceUrl on each read.
 */
package com.pelmetor.udacet.model;

import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Clip {

    private int id;
    private String title;
    private String coverUrl;
    private int playCount;
    private User user;

    public Clip() {

    }

    /**
     * The four top-level keys and the user object are required, so a missing one throws
     * JSONException; inside the user object, User.parse uses optional lookups.
     */
    public static Clip parse(JSONObject props) throws JSONException {
        Clip v = new Clip();
        v.setId(props.getInt("id"));
        v.setTitle(props.getString("title"));
        v.setCoverUrl(props.getString("cover_url"));
        v.setPlayCount(props.getInt("play_count"));
        v.setUser(User.parse(props.getJSONObject("user")));
        return v;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return UrlUtils.toResourceUrl(coverUrl);
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
