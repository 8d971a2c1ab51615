package com.pelmetor.udacet.component.share;

/**
 * Builds the result share content; description and text are the summary, the content is the link.
 */
public class DialogBuilder extends DialogConfig {

	/**
	 * Description and text both set the summary, so whichever is called later wins.
	 */
	public void setDescription(String description) {
		setSummary(description);
	}

	public void setText(String text) {
		setSummary(text);
	}

	public void setContent(String url) {
		setTargetUrl(url);
	}
}
