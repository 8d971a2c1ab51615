/*
 * Judges keyboard visibility on each global layout from how much shorter the content view is than
 * its root view.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听键盘是否弹出的回调监听类
 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ClozeRenderer owner;
	final View rootView;

	KeyboardVisibilityListener(ClozeRenderer owner, View view) {
		this.owner = owner;
		this.rootView = view;
	}

	@Override
	public void onGlobalLayout()
	{
		/**此时中间的content对应的为android.R.id.content*/
		int heightDiff = this.rootView.getRootView().getHeight() - this.rootView.getHeight();//计算整个安卓根快和根块的高度差
		// E.g. a root of 1920 px and content of 1200 px give 720, above 100, so the keyboard
		// counts as open.
		if (heightDiff > 100) {
			this.owner.keyboardShown = true;
		} else if (this.owner.keyboardShown) {
			this.owner.keyboardShown = false;
			this.owner.contentView.requestFocus();
		}
	}
}
