/*
 * Checks URL hosts against the comma-separated url.trust.host.list config and turns relative paths
 * into full URLs using the configured API or resource base. Empty URLs and URIs without a host
 * pass the check, and any host is refused when the list is empty.
 */
package com.pelmetor.udacet.util;

import android.net.Uri;
import android.text.TextUtils;

import com.pelmetor.udacet.BaseApplication;

public class UrlUtils {
	public static boolean isTrustedUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return true;
		}
		
		return isTrustedHost(Uri.parse(url));
	}
	
	public static boolean isTrustedHost(Uri url) {
		if (url != null) {
			String host = url.getHost();
			if (!TextUtils.isEmpty(host)) {
				String hostList = BaseApplication.getInstance().getConfig("url.trust.host.list");
				if (!TextUtils.isEmpty(hostList)) {
					String[] hosts = hostList.split("[,]");
					for (String trustedHost:hosts) {
						if (matchesHost(host, trustedHost)) {
							return true;
						}
					}
					return false;
				} else {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * An entry starting with a dot matches any host ending in it; otherwise an entry d matches
	 * host d itself or any host ending in ".d", but not one that merely ends in d without the dot.
	 */
	private static boolean matchesHost(String host, String trustedHost) {
		if (TextUtils.isEmpty(trustedHost)) {
			return false;
		}
		if (trustedHost.startsWith(".")) {
			return host.endsWith(trustedHost);
		}
		return host.equals(trustedHost) || host.endsWith("." + trustedHost);
	}
	
	public static String toApiUrl(String url) {
		if (!TextUtils.isEmpty(url) && !url.matches("^[Hh][Tt][Tt][Pp][Ss]?://.+")) {
			return BaseApplication.getInstance().getConfig("url.server.api") + url;
		} else {
			return url;
		}
	}
	
	public static String toResourceUrl(String url) {
		if (!TextUtils.isEmpty(url) && !url.matches("^[Hh][Tt][Tt][Pp][Ss]?://.+")) {
			return BaseApplication.getInstance().getConfig("url.resource.root") + url;
		} else {
			return url;
		}
	}
	
	public static String appendParam(String url, String param) {
		return url + (url.indexOf('?') < 0 ? "?" : "&") + param;
	}

	/**
	 * Splits on commas, e.g. "id,name" gives fields=id&fields=name.
	 */
	public static String toFieldsQuery(String fields) {
		String[] ary = fields.split("[,]");
		StringBuilder sbd = new StringBuilder();
		int count = 0;
		for (String field:ary) {
			if (count++ > 0) {
				sbd.append("&");
			}
			sbd.append("fields=").append(field);
		}
		
		return sbd.toString();
	}
}
