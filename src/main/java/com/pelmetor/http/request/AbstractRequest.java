/*
 * Runs a request over HttpURLConnection. It sets the socket factory, method and headers, writes
 * any body, and then copies the status, headers and fully read body into an Apache HttpResponse
 * for the handler. The finally block disconnects the connection even when writing or the handler
 * throws. The body is already in memory, so it can still be read once the connection is gone.
 * Subclasses supply only applyHeaders.
 */
package com.pelmetor.http.request;

import android.util.Log;

import com.pelmetor.http.HttpClient;
import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.ResponseHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpClient over HttpURLConnection. The response body is read whole (from the error stream for
 * 4xx and 5xx) into a repeatable entity before the handler sees it.
 */
public abstract class AbstractRequest extends HttpClient {
	private SSLSocketFactory sslSocketFactory;

	public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
		this.sslSocketFactory = sslSocketFactory;
	}

	/**
	 * Sets the headers every request of this client carries; the request's own headers are set
	 * after it.
	 */
	protected abstract void applyHeaders(HttpURLConnection conn, HttpRequest request);

	@Override
	@SuppressWarnings("unchecked")
	public <T> T execute(HttpRequest request, ResponseHandler handler) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			// The factory is applied only when one was set and the connection is HTTPS; plain HTTP
			// ignores it.
			if (sslSocketFactory != null && conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
			}
			conn.setRequestMethod(request.getMethod());
			// Client-wide headers go first, so a request header with the same name, set next,
			// replaces them.
			applyHeaders(conn, request);
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			HttpEntity entity = request.getEntity();
			if (entity != null) {
				// doOutput makes the connection send a body. The entity's own content type then
				// overrides any Content-Type header set above.
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					// The stream is closed even when writeTo fails.
					out.close();
				}
			}
			// getResponseCode sends the request if it has not gone yet and waits for the status
			// line.
			int status = conn.getResponseCode();
			if (isDebugMode()) {
				Log.d("HttpClient", request.getMethod() + " " + request.getUrl() + " -> " + status);
			}
			HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
					conn.getResponseMessage());
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key, so that entry is
				// skipped. A repeated header keeps every value as its own header.
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						response.addHeader(field.getKey(), value);
					}
				}
			}
			// Statuses of 400 and up carry their body on the error stream. That stream can be null
			// when there is no body, and then the response gets no entity.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				ByteArrayEntity body = new ByteArrayEntity(readAll(in));
				body.setContentType(conn.getContentType());
				response.setEntity(body);
			}
			// The unchecked cast relies on the caller's T matching what the handler returns; a
			// mismatch shows up as a ClassCastException at the caller.
			return (T) handler.parseResponse(request, response);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Reads the stream to its end in 8 KB chunks and closes it even when a read fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
