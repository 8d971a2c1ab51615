/*
 * Sends a JSONObject as an application/json string body with POST.
 */
package com.pelmetor.http.request;

import com.pelmetor.http.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JsonPostRequest extends HttpRequest {
	private final JSONObject body;

	public JsonPostRequest(String url, JSONObject body) {
		super("POST", url);
		this.body = body;
	}

	@Override
	public HttpEntity buildEntity() {
		// String.valueOf turns a null body into the text "null" instead of failing.
		return new StringEntity(String.valueOf(body), ContentType.APPLICATION_JSON);
	}
}
