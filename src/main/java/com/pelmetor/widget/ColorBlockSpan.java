/*
 * A text span drawn as a filled block of mColor, mWidth pixels wide. It takes up mWidth + mGap
 * pixels of the line, so the gap after the block stays empty.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * @FileName : ColorBlockSpan.java
 *      Serve as a ReplacementSpan that draws a color block.
 */
public class ColorBlockSpan extends ReplacementSpan {
    private int mGap = 16;
    private int mWidth = 24;
    /**
     * Applied at both ends of the block: the default -6 makes it 12 pixels shorter than the text's
     * ascent-to-descent height, and a positive value makes it taller.
     */
    private int mExtra = -6;
    private int mColor = 0xFF00BDE5;

    public ColorBlockSpan() {
    }

    public ColorBlockSpan(int color, int gap, int width) {
        this.mColor = color;
        this.mGap = gap;
        this.mWidth = width;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setExtra(int extra) {
        mExtra = extra;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the block does not change the line height.
        return mWidth + mGap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The shared paint's style and color are saved and restored, so the text after the span
        // keeps its look.
        Paint.Style s = paint.getStyle();
        int color = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mColor);
        canvas.drawRect(x, y + paint.ascent() - mExtra, x + mWidth, y + paint.descent() + mExtra, paint);
        paint.setStyle(s);
        paint.setColor(color);
    }
}
