package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row whose content (contentId) slides sideways to uncover a button (buttonId) lying just
 * outside the row on the btnGravity side.
 */
public class SwipeableItemLayout extends FrameLayout {
	private int mContentId;
	private int mButtonId;
	private int mBtnGravity = Gravity.RIGHT;

	public SwipeableItemLayout(Context context) {
		super(context);
	}

	public SwipeableItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeableItemLayout);
		mContentId = a.getResourceId(R.styleable.SwipeableItemLayout_contentId, 0);
		mButtonId = a.getResourceId(R.styleable.SwipeableItemLayout_buttonId, 0);
		mBtnGravity = a.getInt(R.styleable.SwipeableItemLayout_btnGravity, mBtnGravity);
		a.recycle();
	}

	private View getButton() {
		// Without a buttonId, the second child is taken as the button.
		return mButtonId != 0 ? findViewById(mButtonId) : getChildAt(1);
	}

	/**
	 * How far the row scrolls when open: the button width, negative when the button is on the left.
	 */
	private int getOpenScroll() {
		View button = getButton();
		// With no button the open scroll is 0, so clamp keeps the row shut.
		int w = button == null ? 0 : button.getWidth();
		return mBtnGravity == Gravity.LEFT ? -w : w;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View button = getButton();
		if (button != null) {
			int w = button.getMeasuredWidth();
			// The button sits just outside the row, left of 0 or right of the width, and is seen
			// only when the row scrolls toward it.
			int l = mBtnGravity == Gravity.LEFT ? -w : right - left;
			button.layout(l, 0, l + w, bottom - top);
		}
		View content = mContentId != 0 ? findViewById(mContentId) : null;
		if (content != null) {
			// The content always fills the row, whatever gravity FrameLayout applied.
			content.layout(0, 0, right - left, bottom - top);
		}
	}

	public boolean canSwipe(int deltaX) {
		// False when the row is already at the limit in that direction, so the caller can pass the
		// gesture on.
		return clamp(getScrollX() - deltaX) != getScrollX();
	}

	private int clamp(int x) {
		int open = getOpenScroll();
		// Bounds scroll to between 0 and open in either order: a 100 px left button gives [-100,
		// 0], a right one gives [0, 100].
		return Math.max(Math.min(0, open), Math.min(Math.max(0, open), x));
	}

	public void swipe(int deltaX, boolean update) {
		// deltaX is subtracted, so a finger moving left (negative) raises scrollX and uncovers a
		// right button.
		scrollTo(clamp(getScrollX() - deltaX), 0);
		if (update) {
			invalidate();
		}
	}

	/**
	 * Snaps open when more than half the button shows, shut otherwise.
	 */
	public void swipeOnOrOff() {
		int open = getOpenScroll();
		// With open 100, scrollX 60 snaps open (120 > 100) and scrollX 50 shuts (100 is not >
		// 100).
		scrollTo(Math.abs(getScrollX()) * 2 > Math.abs(open) ? open : 0, 0);
	}

	public void swipeOff() {
		scrollTo(0, 0);
	}
}
