/*
 * Draws one drawable count times in a row, with its bottom on the baseline. The span's width
 * covers every copy plus the gaps between them. The constructor fixes the bounds to the intrinsic
 * size, and getSize and draw both read the tile size from them.
 */
package com.pelmetor.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * count copies of a drawable in a row, gap pixels apart, standing on the baseline.
 */
public class TiledDrawableSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int gap;
    private final int count;

    public TiledDrawableSpan(Drawable drawable, int gap, int count) {
        this.drawable = drawable;
        this.gap = gap;
        this.count = count;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int h = drawable.getBounds().height();
        // Ascent is negative, so the line is raised only when a tile is taller than the font above
        // the baseline.
        if (fm != null && -fm.ascent < h) {
            fm.ascent = fm.top = -h;
        }
        // For example, 3 tiles 20 wide with a gap of 4 give 3*20 + 2*4 = 68. A count of zero or
        // less takes no width.
        return count <= 0 ? 0 : count * drawable.getBounds().width() + (count - 1) * gap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        canvas.save();
        // The tile's top is its height above baseline y, so its bottom rests on the baseline.
        canvas.translate(x, y - drawable.getBounds().height());
        for (int i = 0; i < count; i++) {
            drawable.draw(canvas);
            // Each step shifts one tile plus the gap. restore then undoes all the shifts together.
            canvas.translate(drawable.getBounds().width() + gap, 0);
        }
        canvas.restore();
    }
}
