package com.pelmetor.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Method, URL, headers and an optional body of one request.
 */
public abstract class HttpRequest {
	private final String method;
	private final String url;
	/**
	 * Insertion ordered; adding the same name again replaces its value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpEntity entity;

	protected HttpRequest(String method, String url) {
		this.method = method;
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	/**
	 * The entity set on the request, else the one it builds.
	 */
	public HttpEntity getEntity() {
		// A built entity is kept, so buildEntity runs once unless it returns null.
		if (entity == null) {
			entity = buildEntity();
		}
		return entity;
	}

	/**
	 * The body this kind of request sends; null for none.
	 */
	public HttpEntity buildEntity() {
		return null;
	}
}
