package com.pelmetor.http.error;

import com.pelmetor.http.exception.HttpException;

/**
 * The server refused the client's credentials (401).
 */
public class ClientException extends HttpException {

	/**
	 * Extends error.HttpException only, so catching exception.HttpException misses it.
	 */
	public ClientException(String message) {
		super(message);
	}
}
