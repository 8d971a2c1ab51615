/*
 * Sends the params as a url-encoded form, like FormPostRequest, with PUT.
 */
package com.pelmetor.http.request;

import java.util.Map;

public class PutRequest extends FormPostRequest {

	public PutRequest(String url, Map<String, ?> params) {
		super("PUT", url, params);
	}
}
