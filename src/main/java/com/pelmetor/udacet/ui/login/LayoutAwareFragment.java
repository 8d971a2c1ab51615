/*
 * Shows a one-time popup once a fragment's layout has settled. When the activity is created, a
 * per-class flag in app storage (default true) decides whether a LayoutListener is registered.
 * That listener later calls onLayoutReady and then showDialogIfNeeded, which clears the flag and
 * opens an OptionPopup whose dismissal comes back through onDialogDismissed.
 */
package com.pelmetor.udacet.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.ui.OptionPopup;

public class LayoutAwareFragment extends Fragment {

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(
			this);

	View rootView;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The flag is keyed by simple class name, so once it is false neither onLayoutReady nor
		// the popup runs for that subclass again.
		String key = getClass().getSimpleName();
		boolean show = BaseApplication.getInstance().getStorage()
				.getBoolean(key, true);
		rootView = getView();
		if (show && rootView != null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
	}

	protected boolean isLayoutReady() {
		return true;
	}

	protected int[] getDialogLayoutIds() {
		return null;
	}

	protected void showDialogIfNeeded() {
		int[]layoutIds = getDialogLayoutIds();
		if (layoutIds != null) {
			String key = getClass().getSimpleName();
			BaseApplication.getInstance().getStorage()
					.putBoolean(key, false);
			Dialog p = new OptionPopup(getActivity(), layoutIds);
			p.setOnDismissListener(new DismissListener(this));
			p.show();
		}
	}

	protected void onLayoutReady() {};

	protected void onDialogDismissed() {};

}
