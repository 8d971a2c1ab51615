package com.pelmetor.http.exception;

/**
 * The server answered with an error status; the code is that status.
 */
public class ServerResponseException extends HttpException {
	private final int code;

	/**
	 * The code is kept as given; nothing checks its range.
	 */
	public ServerResponseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
