/*
 * Passes the 5xx status code and message to ServerResponseException.
 */
package com.pelmetor.http.exception;

/**
 * A 5xx status.
 */
public class ServerException extends ServerResponseException {

	public ServerException(int code, String message) {
		super(code, message);
	}
}
