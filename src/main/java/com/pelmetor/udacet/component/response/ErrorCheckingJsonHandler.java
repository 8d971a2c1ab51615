/*
 * Turns an HTTP response into success or a typed exception. A 2xx response goes to checkErrorCode,
 * which parses an application/json body, keeps the object for getJson, and throws on a non-zero
 * error_code. Any other status reads the body as the message. For JSON it narrows that message to
 * the error, detail or details field, then throws an exception chosen by status range. On success,
 * checkResponse returns null.
 */
package com.pelmetor.udacet.component.response;

import com.pelmetor.http.HttpEntityHelper;
import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.ResponseHandler;
import com.pelmetor.http.exception.ClientException;
import com.pelmetor.http.exception.ClientStatusException;
import com.pelmetor.http.exception.ServerException;
import com.pelmetor.http.exception.UnhandledStatusException;
import com.pelmetor.udacet.exception.BusinessException;
import com.pelmetor.udacet.exception.NotFoundException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCheckingJsonHandler implements ResponseHandler {
	/**
	 * Set only when a 2xx body is labelled application/json and parses. Otherwise it stays null,
	 * and JsonObjectResponseHandler then parses the body itself.
	 */
	private JSONObject json;
	
	@Override
	public Object parseResponse(HttpRequest request, HttpResponse response) {
		return checkResponse(request, response);
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	public Void checkResponse(HttpRequest request,
			HttpResponse response) {
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode >= 200 && statusCode < 300) {
			checkErrorCode(request, response);
		} else {
			// The message stays null when there is no body. It stays the raw text when the body
			// isn't JSON, fails to parse, or has none of the three keys.
			String msg = null;
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String contentType = HttpEntityHelper.getContentType(entity);
				msg = HttpEntityHelper.readString(entity);
				// The content type must equal application/json exactly. Keys are tried in order,
				// so {"detail":"a","details":"b"} yields "a".
				if ("application/json".equals(contentType)) {
					try {
						JSONObject json = new JSONObject(msg);
						if (json.has("error")) {
							msg = json.optString("error");
						} else if (json.has("detail")) {
							msg = json.optString("detail");
						} else if (json.has("details")) {
							msg = json.optString("details");
						}
					} catch (JSONException e) {
						// ignore
					}
				}
			}
			// 401 maps to ClientException, 404 to NotFoundException, and 400 and 403 to
			// BusinessException with that code. Other 4xx codes give ClientStatusException, and
			// 500 and above give ServerException. Anything else, such as 302 or 1xx, gives
			// UnhandledStatusException.
			if (statusCode >= 400 && statusCode < 500) {
				switch (statusCode) {
				case 401:
					throw new ClientException(msg);
				case 404:
					throw new NotFoundException(msg);
				case 400:
					throw new BusinessException(400, msg);
				case 403:
					throw new BusinessException(403, msg);
				default:
					throw new ClientStatusException(statusCode, msg);
				}
			} else if (statusCode >= 500) {
				throw new ServerException(statusCode, msg);
			} else {
				throw new UnhandledStatusException(statusCode, msg);
			}
		}
		return null;
	}

	protected void checkErrorCode(HttpRequest request,
			HttpResponse response) {
		HttpEntity entity = response.getEntity();
		if (entity != null
				&& "application/json".equals(HttpEntityHelper
						.getContentType(entity))) {
			String data = HttpEntityHelper.readString(entity);
			try {
				json = new JSONObject(data);
				// optInt yields 0 when error_code is absent, so such bodies pass. A value such as
				// 1002 throws BusinessException(1002, detail). A body that fails to parse is
				// ignored and leaves json null.
				int statusCode = json.optInt("error_code");
				if (statusCode != 0) {
					throw new BusinessException(statusCode, json.optString("detail"));
				}
			} catch (JSONException e) {
				// ignore
			}
		}
	}
}
