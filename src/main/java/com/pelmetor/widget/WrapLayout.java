/*
 * Lays out its visible children left to right and starts a new row when the next child would pass
 * the padded width, with a row gap and a column gap read from XML attributes or the setters.
 * onMeasure measures every child, then checks whether all of them share one measured size. If they
 * do and fixGap was requested, it works out a column count and widens the column gap so that the
 * columns fill the width. It stores that gap in mLayoutColGap, which onLayout then uses to place
 * children row by row. onLayout depends on onMeasure having run first for the child sizes and that
 * gap.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * WrapLayout 每一个子View之间的间距可以自定义(表格布局)<br/>
 * <b>void setGap(int gap)</b><br/>
 * <b>void setRowGap(int gap)</b><br/>
 * <b>void setColGap(int gap)</b><br/>
 *<br/>
 * 自定义属性<br/>
 *<br/>
 * gap<br/>
 * rowGap<br/>
 * colGap<br/>
 * fixGap<br/>
 *<br/>
 * 其中fixGap仅在子view相同时才启作用<br/>
 */

public class WrapLayout extends ViewGroup {

	public WrapLayout(Context context) {
		super(context);
	}

	public WrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public WrapLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	
	private int mRowGap = 0;
	private int mColGap = 0;
	/**
	 * The column gap onLayout actually applies: it equals mColGap unless the fixed-gap branch of
	 * onMeasure has widened it.
	 */
	private int mLayoutColGap = 0;
	/**
	 * Set from the fixGap attribute, and cleared by onMeasure as soon as two children differ in
	 * size; only init sets it, so once cleared it stays false for later passes.
	 */
	private boolean mFixGap = false;
	

	/**
	 * gap sets both gaps, and rowGap and colGap each override one of them, defaulting to the gap
	 * value; for example gap=8 with rowGap=4 gives a row gap of 4 and a column gap of 8.
	 */
	private void init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WrapLayout);
	    mRowGap = mColGap = a.getDimensionPixelSize(R.styleable.WrapLayout_gap, 0);
	    mRowGap = a.getDimensionPixelSize(R.styleable.WrapLayout_rowGap, mRowGap);
	    mColGap = a.getDimensionPixelSize(R.styleable.WrapLayout_colGap, mColGap);
	    mFixGap = a.getBoolean(R.styleable.WrapLayout_fixGap, mFixGap);
	    
	    a.recycle();
	}

	
	/**
	 * MATCH_PARENT and WRAP_CONTENT widths may grow up to the given width, while such heights are
	 * left unbounded so a child can be as tall as it likes; explicit sizes are measured exactly.
	 */
	private void measureChild(int widthSize, int heightSize, View child) {

		ViewGroup.LayoutParams lp = child.getLayoutParams();
		
		int childWidthSpec;
		int childHeightSpec;
		if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
		} else {
			childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		}
		
		if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		}
		
		child.measure(childWidthSpec, childHeightSpec);
	}

	
	/**
	 * Counts only children that are not GONE; the fixed-gap branch uses it to work out the number
	 * of rows.
	 */
	private int getNoneGoneChildCount() {
		int count = getChildCount();
		int ret = 0;
		for (int i=0; i<count; i++) {
			View c = getChildAt(i);
			if (c.getVisibility() != View.GONE)
				ret++;
		}
		return ret;
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		// With no children the layout measures 0x0, whatever the incoming specs say.
		if (count == 0) {
			setMeasuredDimension(0, 0);
		} else {
			
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			int maxWidth = widthSize - (getPaddingLeft() + getPaddingRight());
			
			int lastChildWidth=0;
			int lastChildHeight=0;
			// 遍历所有子view，计算是否可以固定间距
			for (int i=0; i<count; ++i) {
				
				View child = getChildAt(i);
				
				measureChild(maxWidth, heightSize, child);
				
				if (i != 0) {
					// GONE children are measured and compared here too, so any size mismatch, even
					// on a hidden child, turns off the fixed gap.
					mFixGap &= (lastChildWidth==child.getMeasuredWidth() && lastChildHeight==child.getMeasuredHeight());
				}
				lastChildWidth = child.getMeasuredWidth();
				lastChildHeight = child.getMeasuredHeight();
			}
			
			mLayoutColGap = mColGap;
			if (mFixGap) {
				View child = getChildAt(0);
				// at least one column, even if a child is wider than the available width
				int cnt = Math.max(1, (maxWidth + mColGap) / (mColGap + child.getMeasuredWidth()));
				// the leftover width is spread over the gaps between columns
				if (cnt > 1) {
					// Example: maxWidth=300, child width 80, mColGap=10 gives cnt=310/90=3 and a
					// gap of 10+(300-240-20)/2=30, so 3*80+2*30 fills exactly 300.
					mLayoutColGap = mColGap + ( maxWidth - child.getMeasuredWidth()*cnt - mColGap*(cnt-1) ) / (cnt - 1);
				}
				int gnc = getNoneGoneChildCount();
				// row is the number of rows minus one: 7 visible children in 3 columns give 2
				// (three rows), while 6 give 1 (two rows).
				int row = gnc/cnt - (gnc%cnt==0 ? 1 : 0);
				int height = lastChildHeight*(row+1) + getPaddingTop() + getPaddingBottom();
				
				// The width is taken from the spec size whatever its mode; the height adds one
				// rowGap between each pair of rows.
				setMeasuredDimension(widthSize, height+row*mRowGap);
				
			} else {
				int row = 0;
				int lineWidth = 0;
				int lineHeight = 0;
				int totalH = 0;
				for (int i=0; i<count; ++i) {
					View child = getChildAt(i);
					if (child.getVisibility() == View.GONE) {
						continue;
					}
					
					lastChildWidth = child.getMeasuredWidth();
					lastChildHeight = child.getMeasuredHeight();
					
					// lineWidth already includes a trailing column gap after each child, the same
					// rule onLayout uses, so both methods break rows at the same children.
					if (lineWidth + lastChildWidth > maxWidth) {
						totalH += lineHeight;
						row++;
						// new line
						lineHeight = 0;
						lineWidth = lastChildWidth + mColGap;
					} else {
						lineWidth += lastChildWidth + mColGap;
					}
					
					lineHeight = Math.max(lineHeight, lastChildHeight);
				}
				
				// totalH holds the finished rows, and lineHeight holds the last row, which never
				// triggered a wrap.
				setMeasuredDimension(widthSize, totalH + lineHeight + getPaddingTop() + getPaddingBottom() + row*mRowGap);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
        
		final int count = getChildCount();

		final int parentLeft = getPaddingLeft();
        final int parentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int childLeft = paddingLeft;
        int childTop = paddingTop;
		
        int lineHeight = 0;
        int lineWidth = 0;
        
		for(int i=0; i<count; ++i) {
			
			View child = getChildAt(i);
			
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			
			// 一行放不下时的换行处理
			if (lineWidth + width > parentWidth) {
				lineWidth = 0;
				childLeft = parentLeft;
				childTop += lineHeight + mRowGap;
				lineHeight = 0;
			}
			
			lineWidth += width + mLayoutColGap;
			lineHeight = Math.max(lineHeight, height);
			
			// Only children after the first in a row get the gap before them, because a row's
			// first child starts exactly at parentLeft.
			childLeft += childLeft>parentLeft ? mLayoutColGap : 0;
			child.layout(childLeft, childTop, childLeft+width, childTop+height);
			childLeft += width;
		}
	}

	/**
	 * 设置所有间距
	 * @param gap
	 *            间距(像素)
	 */
	public void setGap(int gap) {
		// requestLayout starts a new measure pass, which also recomputes mLayoutColGap from the
		// new column gap.
		mColGap = mRowGap = gap;
		requestLayout();
	}

	/**
	 * 设置行间距
	 * @param gap
	 *            间距(像素)
	 */
	public void setRowGap(int gap) {
		mRowGap = gap;
		requestLayout();
	}

	/**
	 * 设置列之间的间距
	 * @param gap
	 *            间距(像素)
	 */
	public void setColGap(int gap) {
		mColGap = gap;
		requestLayout();
	}

}
