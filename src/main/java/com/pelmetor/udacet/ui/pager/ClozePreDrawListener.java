package com.pelmetor.udacet.ui.pager;

import android.view.ViewTreeObserver;

import com.pelmetor.widget.PlaceHolderSpan;

/**
 * 监听挖空试题是否已经异步绘制好
 */
class ClozePreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final ClozeRenderer owner;

	ClozePreDrawListener(ClozeRenderer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreDraw()
	{
		// Blanks are placed once the last span has been drawn (a Y of 0 or more); until then the
		// listener stays registered and keeps invalidating.
		ClozeRenderer owner = this.owner;
		if (owner.placeholderSpans.size() == 0)
		{
			return true;
		}
		PlaceHolderSpan lastSpan = (PlaceHolderSpan) owner.placeholderSpans
				.get(owner.placeholderSpans.size() - 1);
		if (lastSpan.getY() >= 0)
		{
			owner.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
			/**最后一个Y不小于0，说明Span已经绘制，换行等已完成*/
			owner.populateBlanks();//在挖空位置放置输入框
		}
		owner.contentView.postInvalidate();//保证Span能够绘制，会重复性调用该方法
		// Returning true lets every frame draw while waiting.
		return true;
	}
}
