package com.pelmetor.udacet.component.share;

/**
 * Share content set from a page: the content is the summary, the url the link.
 */
public class ShareInfo extends ShareData {

	/**
	 * Sets the summary; there is no separate content field.
	 */
	public void setContent(String content) {
		setSummary(content);
	}

	public void setUrl(String url) {
		setTargetUrl(url);
	}
}
