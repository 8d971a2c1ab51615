/*
 * Wraps a link JSON object, keeping its serialized text for toString and reading the required
 * title, url and url_type keys, any of which throws JSONException if missing.
 */
package com.pelmetor.udacet.community;

import org.json.JSONException;
import org.json.JSONObject;

public class Link {

	private String rawJson;
	private String url;
	private String title;
	private int urlType;

	public Link(JSONObject obj) throws JSONException {
		parseJson(obj);
	}

	/**
	 * Returns the JSON captured at construction, so later setter calls do not show up here.
	 */
	@Override
	public String toString() {
		return rawJson;
	}

	private void parseJson(JSONObject obj) throws JSONException {
		rawJson = obj.toString();
		setTitle(obj.getString("title"));
		setUrl(obj.getString("url"));
		setUrlType(obj.getInt("url_type"));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
