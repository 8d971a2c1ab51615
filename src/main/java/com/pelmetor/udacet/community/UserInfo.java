/*
 * Builds a user's public profile from JSON; a null object is accepted and leaves every field at
 * its default (0 or null), which lets callers pass an optJSONObject result directly. The avatar is
 * converted by UrlUtils.toResourceUrl when read.
 */
package com.pelmetor.udacet.community;

import com.pelmetor.udacet.util.UrlUtils;
import com.pelmetor.udacet.model2.School;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private int id;
	private int gender;
	private School school;
	private String username;
	private String avatar;

	public UserInfo(JSONObject obj) throws JSONException {
		if (null != obj) {
			// When obj is non-null, avatar, gender, id and username are required and a missing one
			// throws JSONException.
			setAvatar(obj.getString("avatar"));
			setGender(obj.getInt("gender"));
			setId(obj.getInt("id"));
			JSONObject o = obj.optJSONObject("school");
			// school stays null unless the key holds a JSON object; any other value is skipped
			// rather than failing.
			if (obj.has("school") && null != o)
				setSchool(new School(obj.getJSONObject("school")));
			setUsername(obj.getString("username"));
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public School getSchool() {
		return school;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return UrlUtils.toResourceUrl(avatar);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
