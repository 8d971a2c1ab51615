/*
 * Builds a vertical layout that hides or shows every child after the first when the user taps near
 * its bottom edge. The constructor reads the hot-spot height, the shadow height and the two shadow
 * drawables from the style. A gesture that starts in the hot spot is taken from the children, and
 * lifting the finger there calls toggle. dispatchDraw then paints the shadow for the current state
 * over the children.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child stays pinned while the others fold away: a tap in the hot spot
 * at its bottom toggles between state 1 (all shown) and state 0 (only the pinned child). The
 * bottom edge shows upShadow when unfolded and downShadow when folded.
 */
public class TogglePinnedLayout extends LinearLayout {
	private int mState = 1;
	private int mHotSpotHeight;
	private int mShadowHeight;
	private Drawable mUpShadow;
	private Drawable mDownShadow;

	public TogglePinnedLayout(Context context) {
		this(context, null);
	}

	public TogglePinnedLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.TogglePinnedStyle);
	}

	public TogglePinnedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TogglePinnedLayout, defStyle,
				R.style.DefaultTogglePinnedLayoutStyle);
		mHotSpotHeight = a.getDimensionPixelSize(R.styleable.TogglePinnedLayout_scrollHotSpotHeight, 0);
		mShadowHeight = a.getDimensionPixelSize(R.styleable.TogglePinnedLayout_shadowHeight, 0);
		mUpShadow = a.getDrawable(R.styleable.TogglePinnedLayout_upShadow);
		mDownShadow = a.getDrawable(R.styleable.TogglePinnedLayout_downShadow);
		a.recycle();
	}

	public int getState() {
		return mState;
	}

	public void toggle() {
		// Flips between 1 and 0. GONE, unlike INVISIBLE, gives up the space, so the layout shrinks
		// to the pinned child.
		mState = 1 - mState;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(mState == 1 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes only a down that lands in the bottom mHotSpotHeight pixels. For example, with a
		// height of 300 and a hot spot of 40, touches at y 260 or lower on screen are taken, and
		// the rest reach the children.
		return ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() >= getHeight() - mHotSpotHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() >= getHeight() - mHotSpotHeight) {
			toggle();
		}
		// Consumes hot-spot events so the rest of the gesture keeps coming here; elsewhere the
		// LinearLayout default decides.
		return ev.getY() >= getHeight() - mHotSpotHeight || super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Drawable shadow = mState == 1 ? mUpShadow : mDownShadow;
		if (shadow != null) {
			// Pins the shadow to the bottom mShadowHeight pixels, drawn over the children painted
			// just before it.
			shadow.setBounds(0, getHeight() - mShadowHeight, getWidth(), getHeight());
			shadow.draw(canvas);
		}
	}
}
