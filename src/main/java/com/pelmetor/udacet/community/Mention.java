/*
 * Builds a mention through fromJson from the required id, avatar and body keys. The avatar is
 * stored as given and passed through UrlUtils.toResourceUrl on every read.
 */
package com.pelmetor.udacet.community;

import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Mention {

	private int id;
	private String avatar;
	private String body;

	public static Mention fromJson(JSONObject obj) throws JSONException {
		Mention mention = new Mention();
		mention.setId(obj.getInt("id"));
		mention.setAvatar(obj.getString("avatar"));
		mention.setBody(obj.getString("body"));
		return mention;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * The value returned is the converted form, so setAvatar followed by getAvatar need not give
	 * back the same string.
	 */
	public String getAvatar() {
		return UrlUtils.toResourceUrl(avatar);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
