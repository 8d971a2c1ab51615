package com.pelmetor.http;

import org.apache.http.HttpResponse;

/**
 * Turns a response into the caller's result, or throws an HttpException.
 */
public interface ResponseHandler {
	/**
	 * The result is cast to the caller's type in execute, so it must match.
	 */
	Object parseResponse(HttpRequest request, HttpResponse response);
}
