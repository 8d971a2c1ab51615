/*
 * Wraps an audio record from JSON and gives its text and its path, the path converted to a
 * resource URL by UrlUtils.toResourceUrl.
 */
package com.pelmetor.udacet.question;

import com.pelmetor.udacet.model.JsonModel;
import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONObject;

public class Audio extends JsonModel {
	public Audio() {}
	public Audio(JSONObject jsonObject) {
		setProps(jsonObject);
	}
	public String getAudioPath() {
		return UrlUtils.toResourceUrl(getString("audio_path"));
	}
	public String getAudioText() {
		return getString("audio_text");
	}
}
