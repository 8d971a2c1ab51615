/*
 * DELETE request without a body, because buildEntity keeps returning null.
 */
package com.pelmetor.http.request;

import com.pelmetor.http.HttpRequest;

public class DeleteRequest extends HttpRequest {

	public DeleteRequest(String url) {
		super("DELETE", url);
	}
}
