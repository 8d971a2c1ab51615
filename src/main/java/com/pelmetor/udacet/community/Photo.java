/*
 * Builds a photo from JSON with a required id and create_time and optional url and raw_url read
 * through AppUtils.optStringOrNull. Both URLs are stored as given and converted by
 * UrlUtils.toResourceUrl only when read.
 */
package com.pelmetor.udacet.community;

import android.text.TextUtils;

import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo {

	private int id;
	private String createTime;
	private String url;
	private String rawUrl;

	public Photo(JSONObject obj) throws JSONException {
		setId(obj.getInt("id"));
		setCreateTime(obj.getString("create_time"));
		setUrl(AppUtils.optStringOrNull(obj, "url"));
		setRawUrl(AppUtils.optStringOrNull(obj, "raw_url"));
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUrl() {
		return UrlUtils.toResourceUrl(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRawUrl(String rawUrl) {
		this.rawUrl = rawUrl;
	}
	
	public String getPreferredUrl()
	{
		// Prefers the converted raw URL; when that conversion gives null or an empty string,
		// TextUtils.isEmpty is true and the converted url is returned instead.
		return TextUtils.isEmpty(UrlUtils.toResourceUrl(rawUrl))?getUrl():UrlUtils.toResourceUrl(rawUrl);
	}

}
