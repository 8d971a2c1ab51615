/*
 * Parses a community post from either a JSON string or a JSON object, both going through
 * parseJson, and keeps the serialized JSON for toString. The creation time is stored as text with
 * 'T' turned into a space and only parsed into a Date when getCreateTime is called. Photos are
 * built with the Photo constructor and comment count and pinned state default when absent.
 */
package com.pelmetor.udacet.community;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Post {

	private String rawJson;
	private int id;
	private UserInfo author;
	private String body;
	private String createTimeText;
	private int commentCount;
	private boolean pinned;
	private List photos;

	public Post(String json) throws JSONException {
		parseJson(new JSONObject(json));
	}

	public Post(JSONObject obj) throws JSONException {
		parseJson(obj);
	}

	private void parseJson(JSONObject obj) throws JSONException {
		rawJson = obj.toString();
		setId(obj.getInt("id"));
		// optJSONObject gives null for a missing author, and UserInfo accepts null, leaving an
		// author whose fields all hold defaults.
		setAuthor(new UserInfo(obj.optJSONObject("author")));
		setBody(obj.getString("body"));
		// An absent create_time yields null here, which getCreateTime later treats as the current
		// time.
		String createTimeText = obj.optString("create_time", null);
		// Every 'T' is replaced so the text matches the space-separated pattern in getCreateTime,
		// e.g. "10T08:30:00" becomes "10 08:30:00".
		setCreateTimeText(null != createTimeText ? createTimeText.replace('T',
				' ') : null);
		// A missing n_comment counts as 0 and a missing is_pinned as false.
		setCommentCount(obj.optInt("n_comment", 0));
		setPinned(obj.optBoolean("is_pinned", false));

		photos = new ArrayList();
		JSONArray photosObj = obj.optJSONArray("photos");
		int count = null == photosObj ? 0 : photosObj.length();
		for (int i = 0; i < count; i++) {
			Photo photo = new Photo(photosObj.getJSONObject(i));
			photos.add(photo);
		}
	}

	@Override
	public String toString() {
		return rawJson;
	}

	/**
	 * The stored list is unparameterized, but parseJson only ever adds Photo objects to it.
	 */
	public List<Photo> getPhotos() {
		return photos;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserInfo getAuthor() {
		return author;
	}

	public void setAuthor(UserInfo author) {
		this.author = author;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Parsed anew on each call in the default time zone; null or unparseable text returns the
	 * current time, so two calls can return different values.
	 */
	public Date getCreateTime() {
		Date d;
		if (this.createTimeText == null) {
			d = new Date();
		} else
			try {
				d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(this.createTimeText);
			} catch (ParseException e) {
				d = new Date();
			}
		return d;
	}

	public void setCreateTimeText(String createTimeText) {
		this.createTimeText = createTimeText;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

}
