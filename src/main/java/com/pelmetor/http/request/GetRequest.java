/*
 * GET request without a body, because buildEntity keeps returning null.
 */
package com.pelmetor.http.request;

import com.pelmetor.http.HttpRequest;

public class GetRequest extends HttpRequest {

	public GetRequest(String url) {
		super("GET", url);
	}
}
