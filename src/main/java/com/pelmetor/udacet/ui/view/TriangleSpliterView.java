/*
 * Draws a horizontal line near the bottom of the view with an upward triangular notch at the
 * horizontal center. onMeasure rebuilds the path from the measured size, and onDraw only strokes
 * it. The color and line thickness come from XML attributes at construction.
 */
package com.pelmetor.udacet.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelmetor.udacet.R;

public class TriangleSpliterView extends View {

    private int lineWidth = 3;
    private int lineColor = 0xFF00BDE5;
    private Paint paint;

    private Path path;

    public TriangleSpliterView(Context context) {
        this(context, null);
    }

    public TriangleSpliterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleSpliterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        path  = new Path();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TriangleSpliterView);
        lineColor = typedArray.getColor(1, lineColor);
        lineWidth = typedArray.getDimensionPixelSize(0, lineWidth);
        typedArray.recycle();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The baseline sits one line width plus one pixel above the bottom edge.
        int y = height - lineWidth - 1;
        path.reset();
        path.moveTo(0, y);
        // The notch extends height pixels to each side of center and peaks at y = 1: for width
        // 400, height 20 and a 3-pixel line, the path runs (0,16), (180,16), (200,1), (220,16),
        // (400,16).
        path.lineTo(width / 2 - height, y);
        path.lineTo(width / 2, 1);
        path.lineTo(width / 2 + height, y);
        path.lineTo(width, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
