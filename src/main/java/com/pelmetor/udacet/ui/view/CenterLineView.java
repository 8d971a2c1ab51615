/*
 * Draws one horizontal line across the full width, roughly at mid-height, with color and thickness
 * taken from XML attributes.
 */
package com.pelmetor.udacet.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelmetor.udacet.R;

/*
 * 水平中线
 */
public class CenterLineView extends View {

    private int lineColor;
    private int lineWidth = 1;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This constructor skips initAttributes, leaving lineColor at 0 and lineWidth at 1.
     */
    public CenterLineView(Context context) {
        super(context);
    }

    public CenterLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public CenterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CenterLineView);
        lineColor = typedArray.getColor(0, 0xff888888);
        // The dimension is rounded to whole pixels; with the default of 1, 1 + 0.5 truncates back
        // to 1.
        lineWidth = (int) (typedArray.getDimension(1, 1) + 0.5);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // y is the middle rounded, less half the thickness: height 20 and thickness 4 give
        // (int)(10 + 0.5 - 2) = 8.
        int y = (int) (getHeight() / 2f + 0.5 - lineWidth / 2f);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        canvas.drawLine(0, y, getWidth(), y, linePaint);
    }
}
