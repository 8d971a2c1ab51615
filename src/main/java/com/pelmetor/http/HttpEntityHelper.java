package com.pelmetor.http;

import com.pelmetor.http.exception.HttpException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Locale;

public class HttpEntityHelper {

	/**
	 * The media type without parameters, e.g. "application/json"; null when none is given.
	 */
	public static String getContentType(HttpEntity entity) {
		Header header = entity.getContentType();
		if (header == null || header.getValue() == null) {
			return null;
		}
		String value = header.getValue();
		int end = value.indexOf(';');
		// "Application/JSON; charset=UTF-8" gives "application/json". Locale.ROOT keeps case
		// folding the same on every device.
		return (end < 0 ? value : value.substring(0, end)).trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * The body as text, UTF-8 unless the entity names another charset.
	 */
	public static String readString(HttpEntity entity) {
		try {
			return EntityUtils.toString(entity, "UTF-8");
		} catch (IOException e) {
			// Read failures are rethrown unchecked as exception.HttpException.
			throw new HttpException(e);
		}
	}
}
