package com.pelmetor.udacet.component.share;

/**
 * A screen whose result can be shared; the content is asked for when the share runs.
 */
public interface ResultCallback {
	/**
	 * Called at each share, so the content reflects the screen at that moment.
	 */
	DialogConfig getShareInfo();
}
