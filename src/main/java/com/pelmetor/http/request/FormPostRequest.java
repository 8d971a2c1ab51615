/*
 * Builds a UTF-8 url-encoded form body from the params map the first time the request asks for its
 * entity. The protected constructor lets subclasses send the same body with another method.
 */
package com.pelmetor.http.request;

import com.pelmetor.http.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the params url-encoded as a form; null params send an empty form.
 */
public class FormPostRequest extends HttpRequest {
	private final Map<String, ?> params;

	public FormPostRequest(String url, Map<String, ?> params) {
		this("POST", url, params);
	}

	protected FormPostRequest(String method, String url, Map<String, ?> params) {
		super(method, url);
		this.params = params;
	}

	@Override
	public HttpEntity buildEntity() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Entries with null values are dropped, and the rest are sent as their toString;
				// for example, {a=1, b=null} becomes a=1.
				if (entry.getValue() != null) {
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
				}
			}
		}
		// An empty list still yields an entity, so an empty form body is sent.
		return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
	}
}
