/*
 * Adds empty vertical space to a line: getSize pushes the line's descent and bottom down by space
 * pixels, reports zero width, and draw paints nothing.
 */
package com.pelmetor.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws nothing and takes no width; it makes its line taller by space pixels.
 */
public class SpacerSpan extends ReplacementSpan {
    private final int space;

    public SpacerSpan(int space) {
        this.space = space;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is null when only the width is asked for. Both descent and bottom move so they stay
        // in step: a space of 12 on a line with descent 5 gives descent 17.
        if (fm != null) {
            fm.descent += space;
            fm.bottom += space;
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
    }
}
