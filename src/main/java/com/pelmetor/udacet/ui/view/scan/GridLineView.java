/*
 * Draws evenly spaced interior grid lines that split the view into row by col cells, without an
 * outer border. Line color, width and counts come from layout attributes or setters, and the paint
 * is updated whenever color or width change.
 */
package com.pelmetor.udacet.ui.view.scan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelmetor.udacet.R;

public class GridLineView extends View {

    /**
     * In pixels; a width from attributes is rounded from a dimension.
     */
    private int lineWidth = 1;
    private int lineColor = Color.BLUE;
    private int row = 4;
    private int col = 4;
    private Paint linePaint;

    public GridLineView(Context context) {
        super(context);
        init(null);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    
    /**
     * Attributes are read by their index in the styleable array, then sent through the setters so
     * the paint matches the fields.
     */
    protected void init(AttributeSet attrs) {
        linePaint = new Paint();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.GridLineView);
            
            lineWidth = (int)(typedArray.getDimension(3, 1.0f)+0.5);
            lineColor = typedArray.getColor(2, Color.BLUE);
            row = typedArray.getInt(1, 4);
            col = typedArray.getInt(0, 4);
            typedArray.recycle();
        }
        setLineColor(lineColor);
        setLineWidth(lineWidth);
        setRow(row);
        setCol(col);
    }

    public int getCol() {
        return col;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getRow() {
        return row;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell size uses integer division, so any leftover pixels widen the last cell. w=302 and
        // col=4 give lines at 75, 150 and 225 and a last cell 77 wide. When the view is narrower
        // than col pixels, unitW is 0 and no vertical lines are drawn.
        int w = getWidth();
        int h = getHeight();
        int unitW, unitH;
        if (col > 1) {
            unitW = w / col;
            if (unitW > 0) {
                for (int c = 0; c < col-1; c++) {
                    canvas.drawLine(unitW * (c+1), 0, unitW * (c+1), h, linePaint);
                }
            }
        }
        if (row > 1) {
            unitH = h / row;
            if (unitH > 0) {
                for (int r = 0; r < row-1; r++) {
                    canvas.drawLine(0, unitH * (r+1), w, unitH * (r+1), linePaint);
                }
            }
        }
    }

    /**
     * The row, column and line setters do not invalidate, so a change shows at the next draw.
     */
    public void setCol(int col) {
        this.col = col;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        linePaint.setStrokeWidth(lineWidth);
    }

    public void setRow(int row) {
        this.row = row;
    }

}
