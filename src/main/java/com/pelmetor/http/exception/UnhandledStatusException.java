package com.pelmetor.http.exception;

/**
 * A 1xx or 3xx status.
 */
public class UnhandledStatusException extends ServerResponseException {

	/**
	 * getCode tells the informational and redirect statuses apart.
	 */
	public UnhandledStatusException(int code, String message) {
		super(code, message);
	}
}
