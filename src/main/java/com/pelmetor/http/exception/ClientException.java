package com.pelmetor.http.exception;

/**
 * Another name for {@link com.pelmetor.http.error.ClientException}.
 */
public class ClientException extends com.pelmetor.http.error.ClientException {

	/**
	 * Still not an exception.HttpException; only error.HttpException catches it.
	 */
	public ClientException(String message) {
		super(message);
	}
}
