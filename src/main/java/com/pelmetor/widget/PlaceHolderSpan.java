/*
 * Reserves a blank box inside laid-out text and records where it lands so other code can read its
 * position. getSize widens the line metrics by the vertical padding and reports the padded width;
 * draw paints nothing and only stores the left edge and the box top.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PlaceHolderSpan extends ReplacementSpan {

    private int mMaxContentWidth;
    private int mVerticalPadding;
    private int mHorizontalPadding;
    private int mAscent, mDescent;
    // mY stays -1 until the span is drawn; a span on the first line can be drawn at 0.
    private int mX, mY = -1;

    public PlaceHolderSpan setMaxContentWidth(int maxContentWidth) {
        this.mMaxContentWidth = maxContentWidth;
        return this;
    }

    public PlaceHolderSpan setVerticalPadding(int verticalPadding) {
        this.mVerticalPadding = verticalPadding;
        return this;
    }

    public PlaceHolderSpan setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        return this;
    }

    public int getWidth() {
        // Content width plus padding on both sides, e.g. 100 + 2 * 8 = 116.
        return mMaxContentWidth + mHorizontalPadding * 2;
    }

    public int getHeight() {
        // Stays 0 until getSize has been called with font metrics.
        return mDescent - mAscent;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Grows the line by the padding above and below, e.g. ascent -20, descent 5 and
            // padding 4 give a box from -24 to 9, height 33.
            fm.top = fm.ascent = (int) (paint.ascent() - mVerticalPadding);
            fm.bottom = fm.descent = (int) (paint.descent() + mVerticalPadding);

            mAscent = fm.ascent;
            mDescent = fm.descent;
        }

        return getWidth();

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        mX = (int) x;
        // Baseline plus the negative ascent gives the box top, e.g. baseline 100 with ascent -24
        // stores 76.
        mY = y + mAscent;
    }

}
