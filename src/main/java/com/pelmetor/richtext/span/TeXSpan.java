/*
 * Typesets a formula with LaTeX and draws it inline as a cached drawable. The drawable is rendered
 * again when the paint's size or color changes, or when bindView reports a new content width. Both
 * getSize and draw go through getDrawable, so the first layout pass does the rendering. The line's
 * metrics are widened so the formula, centred on the font's ascent–descent middle, fits inside
 * them.
 */
package com.pelmetor.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.pelmetor.richtext.ViewBinder;
import com.pelmetor.tex.LaTeX;

/**
 * A typeset formula in the text's size and color, centred on the text line. A formula wider than
 * its view is set smaller to fit, and then reports isTextSizeChanged.
 */
public class TeXSpan extends ReplacementSpan implements ViewBinder {
    private final String latex;
    private Drawable drawable;
    private float textSize;
    private int color;
    private int maxWidth;
    private boolean textSizeChanged;

    public TeXSpan(String latex) {
        this.latex = latex;
    }

    @Override
    public void bindView(TextView textView) {
        // The content width is the view's width less its total padding. A changed width drops the
        // cached drawable, so the next getSize renders the formula again.
        int width = textView.getWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        if (width != maxWidth) {
            maxWidth = width;
            drawable = null;
        }
    }

    public boolean isTextSizeChanged() {
        return textSizeChanged;
    }

    private Drawable getDrawable(Paint paint) {
        if (drawable == null || textSize != paint.getTextSize() || color != paint.getColor()) {
            textSize = paint.getTextSize();
            color = paint.getColor();
            drawable = LaTeX.instance().render(latex, textSize, color);
            int width = drawable.getBounds().width();
            // A maxWidth of 0, meaning no width has been bound yet, turns shrinking off.
            textSizeChanged = maxWidth > 0 && width > maxWidth;
            if (textSizeChanged) {
                // The size is scaled by the overflow ratio. For example, size 40 with a width of
                // 600 and a maxWidth of 300 renders again at 20.
                drawable = LaTeX.instance().render(latex, textSize * maxWidth / width, color);
            }
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable(paint);
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Ascent is negative, so middle is the vertical centre of the font's box relative to
            // the baseline.
            int middle = (pfm.ascent + pfm.descent) / 2;
            int h = d.getBounds().height();
            // The line grows only where the formula passes the font's own extent. With ascent -30,
            // descent 10 and height 60, middle is -10, top becomes -40 and bottom 20.
            fm.ascent = fm.top = Math.min(pfm.ascent, middle - h / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, middle - h / 2 + h);
        }
        return d.getBounds().width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable d = getDrawable(paint);
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        canvas.save();
        // The same centring offset as getSize puts the drawable, whose bounds start at 0,0, inside
        // the space reserved for it.
        canvas.translate(x, y + (pfm.ascent + pfm.descent) / 2 - d.getBounds().height() / 2);
        d.draw(canvas);
        canvas.restore();
    }
}
