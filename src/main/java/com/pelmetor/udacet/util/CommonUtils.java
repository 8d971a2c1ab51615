package com.pelmetor.udacet.util;

public class CommonUtils extends AppUtils {

	/**
	 * Web addresses in the text become WebLinkSpans.
	 */
	public static CharSequence formatText(CharSequence text) {
		// A null text is handled as empty text.
		return linkifyToWebSpans(text == null ? "" : text);
	}
}
