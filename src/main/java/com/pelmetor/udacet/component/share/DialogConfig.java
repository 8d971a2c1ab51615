package com.pelmetor.udacet.component.share;

import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.component.share2.ShareContentProvider;

/**
 * The content of a result share dialog: the share holder under the result dialog's name.
 */
public class DialogConfig extends ShareContent implements ShareContentProvider {

	/**
	 * Returns this object itself, so later changes to it show in the content.
	 */
	@Override
	public ShareContentBase toContent() {
		return this;
	}
}
