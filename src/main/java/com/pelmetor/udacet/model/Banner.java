/*
 * Holds a banner's open type, image URL and link URL, read once from required JSON keys; both URLs
 * are stored as given and passed through UrlUtils.toResourceUrl on every getter call.
 */
package com.pelmetor.udacet.model;

import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner {
    private int openType;
    private String imageUrl;
    private String url;

    /**
     * A missing key or a value of the wrong type throws JSONException.
     */
    public Banner(JSONObject json) throws JSONException {
        setOpenType(json.getInt("open_type"));
        setImageUrl(json.getString("image_url"));
        setUrl(json.getString("url"));
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getImageUrl() {
        return UrlUtils.toResourceUrl(imageUrl);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return UrlUtils.toResourceUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
