/*
 * Lays children out in a grid of mColumns equal-width cells, filling rows left to right in child
 * order. onMeasure limits each child to one cell's width, records each row's tallest child in
 * mRowsHeight, and sums those heights into the layout's height. onLayout reads mRowsHeight and
 * mItemWidth, so it needs a measure pass to have run first. The gravity attribute places each
 * child within its cell.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * @FileName : EqualWidthLayout.java
 * equal width layout
 *
 */
public class EqualWidthLayout extends ViewGroup {

    /**
     * Must be above zero, because measure and layout divide by it.
     */
    private int mColumns = 2;
    private int mItemWidth;
    private int[] mRowsHeight;
    private int mColumnGravity = Gravity.CENTER;

    public EqualWidthLayout(Context context) {
        this(context, null);
    }

    public EqualWidthLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualWidthLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EqualWidthLayout);
        mColumns = a.getInt(R.styleable.EqualWidthLayout_equalColumns, 2);
        // When no gravity is given, the children are centred vertically and kept at the left of
        // their cells.
        mColumnGravity = a.getInt(R.styleable.EqualWidthLayout_android_gravity, Gravity.CENTER_VERTICAL);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        // Rows are rounded up: 5 children in 2 columns give 2 + 1 = 3 rows.
        int rows = childCount / mColumns;

        if (childCount % mColumns != 0) {
            rows += 1;
        }

        mRowsHeight = new int[rows];
        // Integer division, so a width of 301 in 2 columns gives 150-pixel cells and 1 pixel is
        // left unused on the right.
        mItemWidth = getMeasuredWidth() / mColumns;

        // AT_MOST lets a child be narrower than its cell, so gravity has room to position it.
        final int widthSpec = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.AT_MOST);
        int height = 0;
        int maxHeight = 0;
        for (int i = 0; i < rows; ++i) {
            final int base = i * mColumns;
            maxHeight = 0;
            for (int j = 0; (j < mColumns) && (base + j < childCount); ++j) {
                View child = getChildAt(j + base);
                // The height spec is passed through unchanged, so each child may use as much
                // height as the layout was offered.
                measureChild(child, widthSpec, heightMeasureSpec);
                if (maxHeight < child.getMeasuredHeight()) {
                    maxHeight = child.getMeasuredHeight();
                }
            }

            mRowsHeight[i] = maxHeight;
            height += maxHeight;
        }

        // The total is only the sum of the row heights; padding is not added.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    private void layoutChild(View child, int x, int y, int rowHeight) {
        // Only the exact combinations listed are handled. Any other value, such as TOP on its own,
        // falls to default and puts the child at its cell's top-left corner.
        switch (mColumnGravity) {
            default:
                break;
            case Gravity.CENTER:
                // For a 150-pixel cell with a 100-pixel-wide child, in an 80-pixel row with a
                // 40-pixel-tall child, the child moves right 25 and down 20.
                x += ((mItemWidth - child.getMeasuredWidth()) / 2);
                y += ((rowHeight - child.getMeasuredHeight()) / 2);
                break;
            case Gravity.LEFT:
                break;
            case Gravity.CENTER_VERTICAL:
            case Gravity.LEFT | Gravity.CENTER_VERTICAL:
                y += ((rowHeight - child.getMeasuredHeight()) / 2);
                break;
            case Gravity.RIGHT:
                x += (mItemWidth - child.getMeasuredWidth());
                break;
            case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
                x += (mItemWidth - child.getMeasuredWidth());
                y += ((rowHeight - child.getMeasuredHeight()) / 2);
                break;
            case Gravity.BOTTOM:
                y += (rowHeight - child.getMeasuredHeight());
                break;
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                x += ((mItemWidth - child.getMeasuredWidth()) / 2);
                break;
            case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
                x += ((mItemWidth - child.getMeasuredWidth()) / 2);
                y += (rowHeight - child.getMeasuredHeight());
                break;
        }
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int rows = childCount / mColumns;

        if (childCount % mColumns != 0) {
            rows += 1;
        }

        int left = 0;
        int top = 0;
        for (int i = 0; i < rows; ++i) {
            final int base = i * mColumns;
            left = 0;
            for (int j = 0; (j < mColumns) && (base + j < childCount); ++j) {
                View child = getChildAt(j + base);
                // Each cell starts at left 0 plus a whole cell width per column, and the row's
                // recorded height is used for vertical gravity.
                layoutChild(child, left, top, mRowsHeight[i]);
                left += mItemWidth;
            }
            top += mRowsHeight[i];
        }
    }
}
