/*
 * Wraps a knowledge point from JSON and reads its name.
 */
package com.pelmetor.udacet.question;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class Knowledge extends JsonModel {
	public Knowledge() {}
	public Knowledge(JSONObject jsonObject) {
		setProps(jsonObject);
	}
	public String getName() {
		return getString("name");
	}
}
