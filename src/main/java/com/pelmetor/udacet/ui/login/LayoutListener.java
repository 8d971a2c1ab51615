/*
 * Waits through global layout passes until the fragment reports isLayoutReady, then unregisters
 * itself so it fires once, and runs onLayoutReady before showDialogIfNeeded.
 */
package com.pelmetor.udacet.ui.login;

import android.view.ViewTreeObserver;

import com.pelmetor.udacet.util.ViewUtils;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LayoutAwareFragment fragment;

	LayoutListener(LayoutAwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		if (fragment.isLayoutReady()) {
			ViewUtils.removeOnGlobalLayoutListener(fragment.rootView, this);
			fragment.onLayoutReady();
			fragment.showDialogIfNeeded();
		}
	}
}
