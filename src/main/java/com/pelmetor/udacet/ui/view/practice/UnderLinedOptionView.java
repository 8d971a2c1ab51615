/*
 * Option view that adds a horizontal line under its left compound drawable, drawn after the
 * OptionView content. Length, stroke width, colour and offset come from OptionView attributes,
 * falling back to the pixel defaults in the fields.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.pelmetor.udacet.R;

public class UnderLinedOptionView extends OptionView {

    private int lineLength = 48;
    private int lineStrokeWidth = 3;
    private int lineOffset = 6;
    private int lineColor = Color.DKGRAY;

    private boolean drawLine = true;

    public UnderLinedOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field defaults are already in place here, since field initializers run after the
        // super constructor returns; OptionView's own private loadAttributes has already run by
        // now.
        loadAttributes(attrs);
    }

    public UnderLinedOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public UnderLinedOptionView(Context context) {
        super(context);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.OptionView);
        lineLength = a.getDimensionPixelSize(R.styleable.OptionView_option_line_length, lineLength);
        lineStrokeWidth = a.getDimensionPixelSize(R.styleable.OptionView_option_line_width, lineStrokeWidth);
        lineColor = a.getColor(R.styleable.OptionView_option_line_color, lineColor);
        lineOffset = a.getDimensionPixelSize(R.styleable.OptionView_option_line_offset, lineOffset);
        a.recycle();  
    }

    public void setDrawLine(boolean draw) {
        this.drawLine = draw;
        invalidate();
    }


    private void drawUnderLine(Canvas canvas) {
        if (drawLine) {
            Drawable d = getCompoundDrawables()[0];
            if (d != null) {
                TextPaint p = getPaint();
                int oldColor = p.getColor();
                float oldWidth = p.getStrokeWidth();

                Rect r = d.getBounds();
                // Centres the line on the drawable: bounds 0..40 with length 48 start it at 20 -
                // 24 = -4, before the left padding is added.
                float x = (r.left + r.right) / 2.0f;  //x offset
                x = x - (lineLength / 2.0f);        //line begin x
                int lineX = (int) x + getPaddingLeft();

                int betweenLinePadding = d.getIntrinsicHeight() / 2;
                float y = (getHeight() / 2);
                // The line sits below the vertical centre by half the drawable's height, the
                // stroke width and the offset: height 100, a drawable 40 tall and the defaults
                // give 50 + 20 + 3 + 6 = 79.
                y = y + betweenLinePadding + lineStrokeWidth + lineOffset;
                p.setColor(lineColor);
                p.setStrokeWidth(lineStrokeWidth);
                canvas.drawLine(lineX, (int)y, lineX + lineLength, (int)y, p);

                // Restores the shared TextView paint so later text is not drawn with the line's
                // colour and width.
                p.setColor(oldColor);
                p.setStrokeWidth(oldWidth);                
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawUnderLine(canvas);
    }

}
