/*
 * Runs the shared status and error_code checks through a fresh ErrorCheckingJsonHandler. It
 * returns the object that handler already parsed, or parses the body itself when there is none.
 */
package com.pelmetor.udacet.component.response;

import com.pelmetor.http.HttpEntityHelper;
import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.ResponseHandler;
import com.pelmetor.http.exception.HttpException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class JsonObjectResponseHandler implements ResponseHandler {

	@Override
	public Object parseResponse(HttpRequest request, HttpResponse response) {
		return parseObject(request, response);
	}

	public JSONObject parseObject(HttpRequest request, HttpResponse response) {
		ErrorCheckingJsonHandler handler = new ErrorCheckingJsonHandler();
		handler.checkResponse(request, response);
		JSONObject json = handler.getJson();
		// json is null when the 2xx body wasn't labelled application/json or didn't parse. The
		// body is then read here, and any parse failure is wrapped in HttpException.
		if (json == null) {
			HttpEntity entity = response.getEntity();
			String data = HttpEntityHelper.readString(entity);
			try {
				json = new JSONObject(data);
			} catch (Exception e) {
				throw new HttpException(e);
			}
		}
		return json;
	}

}
