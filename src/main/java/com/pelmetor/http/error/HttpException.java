package com.pelmetor.http.error;

/**
 * Base of every failure the HTTP client or a response handler reports.
 */
public class HttpException extends RuntimeException {

	/**
	 * Unchecked, so handlers can throw it from parseResponse, which declares no exceptions.
	 */
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
