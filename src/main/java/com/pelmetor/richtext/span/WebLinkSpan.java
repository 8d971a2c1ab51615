package com.pelmetor.richtext.span;

import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.pelmetor.richtext.RichTextRenderer;

/**
 * Link span that sends clicks to the link handler of the renderer's config rather than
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
			RichTextRenderer.getInstance().getConfig().displayImage(url, widget);
		}
	}
}
