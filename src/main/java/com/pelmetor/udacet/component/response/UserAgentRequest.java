/*
 * A request type that sends a User-Agent header built from an app name, version and channel, each
 * given through its setter before the headers are applied.
 */
package com.pelmetor.udacet.component.response;

import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.request.AbstractRequest;

import java.net.HttpURLConnection;

public class UserAgentRequest extends AbstractRequest {
	private String appName;
	private int appVersion;
	private String channel;
	
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	@Override
	protected void applyHeaders(HttpURLConnection conn, HttpRequest request) {
		// Name "app", version 12 and channel "store" give "app/12/store". Unset fields appear as
		// null and 0.
		conn.setRequestProperty("User-Agent",
				String.format("%s/%d/%s", appName, appVersion, channel));
	}
}
