/*
 * Concrete share payload with a title, summary, image URL and target URL. Share actions proceed
 * only when the provider returns this type, and QqShareAction may overwrite an empty image URL
 * with the logo reference.
 */
package com.pelmetor.udacet.component.share2;

public class ShareContent extends ShareContentBase {
	private String title;
	private String summary;
	private String imageUrl;
	private String targetUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
