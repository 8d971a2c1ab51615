package com.pelmetor.richtext;

import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Link span that sends clicks to the link handler registered with RichTextManager rather than
 * letting URLSpan start an intent itself.
 */
public class WebLinkSpan extends URLSpan {

	public WebLinkSpan(String url) {
		super(url);
	}	
	
	@Override
	public void onClick(View widget) {
		String url = this.getURL();
		// Empty or null URLs are dropped silently, so the handler never sees a blank link.
		if (!TextUtils.isEmpty(url)) {
			RichTextManager.getInstance().getLinkHandler().onLinkClick(url, widget);
		}
	}
}
