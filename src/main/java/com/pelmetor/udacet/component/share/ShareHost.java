package com.pelmetor.udacet.component.share;

/**
 * A screen that has something to share; asked when its share action runs.
 */
public interface ShareHost {
	/**
	 * Called each time the share runs, and the result goes to the dialog.
	 */
	ShareData getShareData();
}
