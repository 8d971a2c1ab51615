/*
 * Builds share content from a JSON object kept alongside the bridge. The title, description, url
 * and thumb fields map onto the content, and UrlUtils turns the link and the image into full URLs.
 */
package com.pelmetor.udacet.component.webview;

import android.text.TextUtils;

import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONObject;

class ShareDataProvider implements ShareContentProvider {

	final UdaJSBridge bridge;
	final JSONObject json;

	ShareDataProvider(UdaJSBridge bridge, JSONObject json) {
		this.bridge = bridge;
		this.json = json;
	}

	@Override
	public ShareContentBase toContent() {
		ShareContent content = new ShareContent();
		// optString yields an empty string for a missing key, so absent fields become empty text
		// rather than null.
		content.setTitle(json.optString("title"));
		content.setSummary(json.optString("description"));
		content.setTargetUrl(UrlUtils.toApiUrl(json.optString("url")));
		String thumb = json.optString("thumb");
		// An image is set only when thumb is present and non-empty.
		if (!TextUtils.isEmpty(thumb)) {
			content.setImageUrl(UrlUtils.toResourceUrl(thumb));
		}
		return content;
	}

}
