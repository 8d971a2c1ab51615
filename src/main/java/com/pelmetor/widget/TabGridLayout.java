/*
 * Lays its children out as a grid of equal-width columns, like a month calendar whose first cell
 * may start partway along the first row. setAdapter replaces all children with the adapter's views
 * and takes the column count and starting column from it. onMeasure then splits the inner width
 * into cells and sums the row heights. onLayout centres each child in its cell and moves down a
 * row after each last column. In the layout editor, a sample adapter of 36 cells starting at
 * column 2 is installed.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TabGridLayout extends ViewGroup {
	/**
	 * Cell width from the last measure pass, reused by onLayout to place each column.
	 */
	private int mUnitWidth;
	private int mStartAt = 0;
	private int mCols = 7;
	
	public TabGridLayout(Context context) {
		this(context, null);
		
	}

	public TabGridLayout(Context context, AttributeSet attrs) { 
		this(context, attrs, 0);
	}
	
	public TabGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			setAdapter(new Adapter() {
				
				@Override
				public View getView(int position, TabGridLayout parent) {
					TabDayView tab = new TabDayView(getContext());
					tab.setMonth(1);
				    tab.setDay(position + 1);
				    tab.setColor(0xFFFF20E0);
				    return tab;
				}
				
				@Override
				public int getStartAt() {
					return 2;
				}
				
				@Override
				public int getCount() {
					return 36;
				}
				
				@Override
				public int getColumns() {
					return 7;
				}
			});
		}
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TabGridLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) { 
		super(context, attrs, defStyle, defStyleRes);
	}
	
	public void setAdapter(Adapter adapter) {
		removeAllViews();
		if (adapter != null) {
			mStartAt = adapter.getStartAt();
			mCols = adapter.getColumns();
			
			int count = adapter.getCount();
			for (int i = 0; i < count; ++i) {
				View v = adapter.getView(i, this);
				addView(v);
			}
		} else {
			mStartAt = 0;
			mCols = 7;
		}
	}
	
	/**
	 * Takes the cell width and the available height as plain sizes, not specs, and returns the
	 * child's vertical margins for the caller to add to its height. A fixed width up to the cell
	 * width is used exactly, and a larger one is capped at the cell width minus margins.
	 */
	private int measureChild(int parentWidthMeasureSpec, int parentHeightMeasureSpec, View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        
        if (lp == null) {
            lp = (MarginLayoutParams) generateDefaultLayoutParams();
            v.setLayoutParams(lp);
        }
        
        int width = parentWidthMeasureSpec - lp.leftMargin - lp.rightMargin;

        // Stretch width for MATCH_PARENT
        int widthSpec;
        if (lp.width == LayoutParams.MATCH_PARENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else if (lp.width == LayoutParams.WRAP_CONTENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        } else if (lp.width <= parentWidthMeasureSpec) {
            widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        } else {
        	widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        }
        
        int heightSpec;
        if (lp.height == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.WRAP_CONTENT) {
	        heightSpec = MeasureSpec.makeMeasureSpec(parentHeightMeasureSpec, MeasureSpec.AT_MOST);
        } else {
        	heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }

        // Measure child
        v.measure(widthSpec, heightSpec);
        
        return lp.topMargin + lp.bottomMargin;
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int maxHeight = 0;
		int count = getChildCount();
		int expectedWidth = MeasureSpec.getSize(widthMeasureSpec);
		int paddedHeight = MeasureSpec.getSize(heightMeasureSpec);
		// getColumns must be positive since it divides the inner width: 700 px with no padding
		// over 7 columns gives cells of 100.
		int childWidth = (expectedWidth - getPaddingLeft() - getPaddingRight()) / mCols;
        
		mUnitWidth = childWidth;
        for (int i = 0; i < count; ++i) {
        	View v = getChildAt(i);
        	int childHeight = measureChild(childWidth, paddedHeight, v);
        	// Each row's height comes from its first child plus that child's margins. With start 2
        	// and 7 columns, children 0, 5, 12 and so on open rows.
        	if (i == 0 || (i + mStartAt) % mCols == 0) {
        		maxHeight += v.getMeasuredHeight() + childHeight;
        	}
        }
        
        setMeasuredDimension(expectedWidth, maxHeight + getPaddingTop() + getPaddingBottom());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		
		// The first row starts below the first child's top margin; later rows add the top margin
		// of the child that opens them.
		childTop += ((MarginLayoutParams) getChildAt(0).getLayoutParams()).topMargin;
		
		for (int i = 0; i < count; ++i) {
			View v = getChildAt(i);
			int childWidth = v.getMeasuredWidth();
			int childHeight = v.getMeasuredHeight();

			// Column times cell width, plus half the space the child leaves in its cell, plus the
			// left padding. With start 2, child 0 lands in column 2.
			int left = (i + mStartAt) % mCols * mUnitWidth + (mUnitWidth - childWidth) / 2 + childLeft;
			v.layout(left, childTop, left + childWidth, childTop + childHeight);
				
			// True for the child in the last column, which is child 4 with start 2 and 7 columns;
			// the top then moves down by that child's height and bottom margin.
			boolean changeLine = (i + mStartAt + 1) % (mCols) == 0;
			if (changeLine) {
				childTop += ((MarginLayoutParams) v.getLayoutParams()).bottomMargin + childHeight;
				
				if (i + 1 < count) {
					childTop += ((MarginLayoutParams) getChildAt(i + 1).getLayoutParams()).topMargin;
				}
			}
		}
	}

	/**
	 * Supplies the cells: getCount views over getColumns columns, the first at column getStartAt.
	 */
	public interface Adapter {
		int getColumns();

		int getCount();

		int getStartAt();

		View getView(int position, TabGridLayout parent);
	}
}
