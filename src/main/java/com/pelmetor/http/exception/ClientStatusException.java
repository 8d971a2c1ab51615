package com.pelmetor.http.exception;

/**
 * A 4xx status that has no exception of its own.
 */
public class ClientStatusException extends ServerResponseException {

	/**
	 * One class covers many codes, so getCode gives the exact status.
	 */
	public ClientStatusException(int code, String message) {
		super(code, message);
	}
}
