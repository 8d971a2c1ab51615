package com.pelmetor.http;

import java.io.IOException;

/**
 * Sends a request and hands the response to a handler, whose result it returns.
 */
public abstract class HttpClient {
	private static boolean debugMode;

	/**
	 * Static, so one switch governs logging for every client.
	 */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public abstract <T> T execute(HttpRequest request, ResponseHandler handler) throws IOException;
}
