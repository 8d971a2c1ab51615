/*
 * Builds a multipart/form-data body from the params map when the request asks for its entity. It
 * adds one part for each non-null entry, in the map's iteration order.
 */
package com.pelmetor.http.request;

import com.pelmetor.http.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts multipart/form-data: File values as file parts, other values as text; null values are
 * left out.
 */
public class MultipartRequest extends HttpRequest {
	private final Map<String, ?> params;

	public MultipartRequest(String url, Map<String, ?> params) {
		super("POST", url);
		this.params = params;
	}

	@Override
	public HttpEntity buildEntity() {
		// Browser-compatible mode with the UTF-8 charset controls how part headers such as field
		// names are written.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
		// params must be non-null here, because its entries are read without a check.
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof File) {
				// A File becomes a binary part named after the file. Any other value is sent
				// through toString as UTF-8 plain text.
				builder.addBinaryBody(entry.getKey(), (File) value);
			} else if (value != null) {
				builder.addTextBody(entry.getKey(), value.toString(), text);
			}
		}
		return builder.build();
	}
}
