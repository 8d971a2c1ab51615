/*
 * Lays the label and body out as a StaticLayout and places that block on one line of the host
 * text. The line is made exactly as tall as the block, with the block's bottom at the font
 * descent. bindView supplies the content width, and a changed width drops the cached layout, which
 * getSize or draw rebuild from the paint they are given. Until a width is known, the block keeps
 * its unwrapped desired width.
 */
package com.pelmetor.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.pelmetor.richtext.ViewBinder;

/**
 * A block of text set as its own paragraph inside a line: the label, then the body, wrapped to the
 * view's width less margin on each side, in color (0 keeps the text color), lines lineSpace apart.
 */
public class WrappedTextSpan extends ReplacementSpan implements ViewBinder {
    private final int color;
    private final int lineSpace;
    private final int margin;
    private final CharSequence text;
    private int width;
    private StaticLayout layout;

    public WrappedTextSpan(int color, int lineSpace, int margin, String label, CharSequence body) {
        this.color = color;
        this.lineSpace = lineSpace;
        this.margin = margin;
        // A null label or body counts as empty. TextUtils.concat keeps the spans of the body.
        this.text = TextUtils.concat(label == null ? "" : label, body == null ? "" : body);
    }

    @Override
    public void bindView(TextView textView) {
        int w = textView.getWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        if (w != width) {
            width = w;
            layout = null;
        }
    }

    private StaticLayout getLayout(Paint paint) {
        if (layout == null) {
            // A copy is used so the block's color never changes the host text's paint.
            TextPaint textPaint = new TextPaint(paint);
            if (color != 0) {
                textPaint.setColor(color);
            }
            // For example, a width of 320 with a margin of 16 wraps at 288. Math.max keeps the
            // width at 1 or more when the margins take up the whole width.
            int w = width > 0 ? width - 2 * margin : (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
            // lineSpace is added between lines as extra pixels, with a spacing multiplier of 1.
            layout = new StaticLayout(text, textPaint, Math.max(1, w), Layout.Alignment.ALIGN_NORMAL,
                    1f, lineSpace, false);
        }
        return layout;
    }

    @Override
    public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
        StaticLayout l = getLayout(paint);
        if (fm != null) {
            int descent = paint.getFontMetricsInt().descent;
            // This replaces the line's metrics outright. With descent 8 and a block height of 100,
            // ascent becomes -92 and descent 8.
            fm.ascent = fm.top = descent - l.getHeight();
            fm.descent = fm.bottom = descent;
        }
        // The span's width is the layout plus a margin on each side.
        return l.getWidth() + 2 * margin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        StaticLayout l = getLayout(paint);
        canvas.save();
        // This matches getSize's placement: the margin inset on the left, and the top set at
        // baseline plus descent minus height.
        canvas.translate(x + margin, y + paint.getFontMetricsInt().descent - l.getHeight());
        l.draw(canvas);
        canvas.restore();
    }
}
