package com.pelmetor.udacet.component.response;

import com.pelmetor.http.HttpEntityHelper;
import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.ResponseHandler;
import com.pelmetor.http.exception.HttpException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Runs the same status and error_code checks as the object handler, then reads the whole body as
 * a JSON array; parse failures surface as HttpException.
 */
public class JsonArrayResponseHandler implements ResponseHandler {
	@Override
	public Object parseResponse(HttpRequest request, HttpResponse response) {
		return parseArray(request, response);
	}
	
	public JSONArray parseArray(HttpRequest request,
			HttpResponse response) {
		new ErrorCheckingJsonHandler().checkResponse(request, response);
		HttpEntity entity = response.getEntity();
		// The entity is read without a null check, so a response with no body is not handled here.
		String string = HttpEntityHelper.readString(entity);
		try {
			return new JSONArray(string);
		} catch (JSONException e) {
			throw new HttpException(e);
		}
	}
}
