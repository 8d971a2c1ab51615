/*
 * Draws one dot drawable several times in a horizontal row and can show one of those dots in the
 * selected state. The chained setters only store values. draw reuses the single dot for every
 * index, moving its bounds and switching its state before each copy. getIntrinsicWidth sizes the
 * row from the same width, gap and count that draw uses.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A helper drawable used to draw a list of dots. Without a defined dot, the
 * drawable draws nothing.
 *
 */
public class DotListDrawable extends Drawable {
    /**
     * State set given to the dot at the selected index; every other dot is drawn with a null
     * state.
     */
    private static final int[] STATE_SELECTION = {
            android.R.attr.state_selected
    };

    private Drawable mDot;
    private int mCount;
    private int mDotGap;
    private int mDotWidth;
    private int mDotHeight;
    /**
     * -1 matches no loop index in draw, so by default no dot is drawn as selected.
     */
    private int mSelection = -1;

    public DotListDrawable setDotSize(int width, int height) {
        mDotWidth = width;
        mDotHeight = height;
        return this;
    }

    public DotListDrawable setDot(Drawable dotUnselected) {
        this.mDot = dotUnselected;
        return this;
    }

    public DotListDrawable setCount(int count) {
        mCount = count;
        return this;
    }

    public DotListDrawable setDotGap(int gap) {
        mDotGap = gap;
        return this;
    }

    public DotListDrawable setSelection(int selection) {
        mSelection = selection;
        return this;
    }

    /**
     * Zero means unset, so the dot's intrinsic width is used and cached; a negative intrinsic
     * width gives 0 and is not cached.
     */
    public int getDotWidth() {
        if (mDotWidth != 0) {
            return mDotWidth;
        }

        int d = 0;
        if (mDot != null && (d = mDot.getIntrinsicWidth()) >= 0) {
            return mDotWidth = d;
        }

        return 0;
    }

    public int getDotHeight() {
        if (mDotHeight != 0) {
            return mDotHeight;
        }

        int d = 0;
        if (mDot != null && (d = mDot.getIntrinsicHeight()) >= 0) {
            return mDotHeight = d;
        }

        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        // The row has a gap before, between and after its dots: for example, 3 dots 10 wide with a
        // gap of 4 give 3*10 + 4*4 = 46.
        return getDotWidth() * mCount + (mCount + 1) * mDotGap;
    }

    @Override
    public int getIntrinsicHeight() {
        return getDotHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDot == null) {
            return;
        }

        final int dw = getDotWidth();
        // The first dot starts one gap from the left, which matches the leading gap counted in
        // getIntrinsicWidth.
        int l = mDotGap;
        final int dh = getDotHeight();
        final int t = 0;

        for (int i = 0; i < mCount; i++) {
            final int r = l + dw;
            final int b = t + dh;
            mDot.setBounds(l, t, r, b);

            // Check whether the current item is selected or not
            if (mSelection == i) {
                mDot.setState(STATE_SELECTION);
            } else {
                mDot.setState(null);
            }

            mDot.draw(canvas);

            // Calculate position
            l += mDotGap + dw;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
