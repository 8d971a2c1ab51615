/*
 * Draws a row of star drawables: filled stars for the rating, a partial star for a rating that
 * rounds up, and empty stars up to a fixed count when one is set. onMeasure takes the star size
 * from the filled drawable and onDraw reuses it, while setCount posts a re-measure and redraw.
 */
package com.pelmetor.udacet.ui.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelmetor.udacet.R;

/**
 * 使用图片绘制的星星
 */
public class StarView extends View
{
    /**
     * -1 means no fixed count, so width follows the rounded rating and no empty stars are drawn.
     */
    private int totalCount = -1;
    private int starWidth;
    private int starHeight;
    private int starSpacing;
    private float rating;
    private Drawable filledDrawable;
    private Drawable partialDrawable;
    private Drawable emptyDrawable;
    private Rect drawBounds = new Rect();

    /**
     * Reads no attributes, so with no drawables the view measures 0 by 0 and draws nothing.
     */
    public StarView(Context context, int rating)
    {
        super(context);

        this.rating = rating;
    }

    public StarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    public StarView(Context context, AttributeSet attrs, int defaultStyle)
    {
        super(context, attrs, defaultStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs)
    {
        final float defaultRating = 2.5f;
        final float defaultSpacing = 8;
        final int count = -1;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StarView);

        // Indices must match the attribute order in the StarView styleable array.
        totalCount = a.getInt(1, count);
        rating = a.getFloat(0, defaultRating);
        starSpacing = (int) (a.getDimension(5, defaultSpacing) + 0.5);
        filledDrawable = a.getDrawable(4);
        partialDrawable = a.getDrawable(2);
        emptyDrawable = a.getDrawable(3);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (filledDrawable == null)
        {
            setMeasuredDimension(0, 0);
        } else
        {
            starWidth = filledDrawable.getIntrinsicWidth();
            starHeight = filledDrawable.getIntrinsicHeight();

            int width;
            // Rounds half up: 3.4 gives 3 stars and 3.5 gives 4; with 24 px stars and 8 px
            // spacing, 4 stars take 4*24 + 3*8 = 120 px.
            int filledCount = (int) (rating + 0.5f);
            width = starWidth * filledCount + starSpacing * (filledCount - 1);

            if (totalCount != -1)
            {
                width = totalCount * starWidth + starSpacing * (totalCount - 1);
            }

            width += getPaddingLeft() + getPaddingRight();

            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int height;

            if (mode == MeasureSpec.EXACTLY)
            {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else
            {
                height = starHeight + getPaddingBottom() + getPaddingTop();
            }

            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (filledDrawable != null)
        {
            // 计算上下边框和左侧起点
            drawBounds.top = (int) ((getHeight() - starHeight) / 2.0f + 0.5);
            drawBounds.bottom = drawBounds.top + starHeight;
            int left = getPaddingLeft();

            // 绘制满星
            for (int i = 0; i < rating; i++)
            {
                drawBounds.left = left + (starWidth + starSpacing) * i;
                drawBounds.right = drawBounds.left + starWidth;
                filledDrawable.setBounds(drawBounds);
                filledDrawable.draw(canvas);
            }

            int filledCount = (int) (rating + 0.5f);

            // 绘制小数部分
            if (filledCount > rating && partialDrawable != null)
            {
                drawBounds.left = left + (filledCount - 1) * (starWidth + starSpacing);
                drawBounds.right = drawBounds.left + starWidth;
                partialDrawable.setBounds(drawBounds);
                partialDrawable.draw(canvas);
            }

            // 绘制空星
            if (totalCount != -1 && emptyDrawable != null)
            {
                // Empty stars begin at the rounded count, so for 2.3 they also paint over the
                // filled star at slot 2.
                for (int empty = filledCount; empty < totalCount; empty++)
                {
                    drawBounds.left = left + (starWidth + starSpacing) * empty;
                    drawBounds.right = drawBounds.left + starWidth;
                    emptyDrawable.setBounds(drawBounds);
                    emptyDrawable.draw(canvas);
                }
            }
        }
    }

    public void setCount(float newRating)
    {
        rating = newRating;
        // The posted task re-measures as well as redraws, since a new rating can change the width.
        post(new StarViewRefreshTask(this));
    }
}
