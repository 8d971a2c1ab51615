/*
 * Subclass of error.HttpException that passes a message or cause straight to it.
 */
package com.pelmetor.http.exception;

/**
 * Another name for {@link com.pelmetor.http.error.HttpException}.
 */
public class HttpException extends com.pelmetor.http.error.HttpException {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
