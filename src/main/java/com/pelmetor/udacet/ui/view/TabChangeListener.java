/*
 * Callback for tab switches and for clicks on tab views.
 */
package com.pelmetor.udacet.ui.view;

import android.view.View;

public interface TabChangeListener {
	public void onTabChanged(String oldTag, String newTag);
	public void onTabClicked(View tabView);
}
