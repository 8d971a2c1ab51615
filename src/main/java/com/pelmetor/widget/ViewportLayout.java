/*
 * Places viewport + 2 adapter-made indicators in equal slots across the padded width. The first
 * slot sits just left of the padding and the last sits just past the right edge. setAdapter
 * creates and binds the indicators once. scrollViewportTo slides them all together and tells the
 * listener. lockViewport undoes the slide and rebinds each indicator by its index.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of indicators seen through a window of "viewport" slots, with one more slot hidden on each
 * side; scrollViewportTo shifts them by a fraction of a slot and lockViewport puts them back.
 */
public class ViewportLayout extends ViewGroup {
    private int mViewport = 3;
    private View[] mIndicators = new View[0];
    private ViewportAdapter mAdapter;
    private OnViewportChangeListener mListener;

    public interface ViewportAdapter {
        View getIndicator(ViewGroup parent);

        void updateIndicator(View indicator, int position);

        void onFinishPopulate(View[] indicators);
    }

    public interface OnViewportChangeListener {
        void onViewportScroll(View[] indicators, float progress);

        void onViewportLock(View[] indicators);
    }

    public ViewportLayout(Context context) {
        super(context);
    }

    public ViewportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewportLayout);
        // Clamped to at least 1 so the slot width never divides by zero.
        mViewport = Math.max(1, a.getInt(R.styleable.ViewportLayout_viewport, mViewport));
        a.recycle();
    }

    public void setAdapter(ViewportAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        // One extra indicator on each side; for example, viewport 3 gives 5 indicators, indices 0
        // to 4.
        mIndicators = new View[mViewport + 2];
        for (int i = 0; i < mIndicators.length; i++) {
            mIndicators[i] = adapter.getIndicator(this);
            addView(mIndicators[i]);
            // Each indicator is bound after it is added, with its array index as position. The
            // adapter sees the full array only in onFinishPopulate.
            adapter.updateIndicator(mIndicators[i], i);
        }
        adapter.onFinishPopulate(mIndicators);
    }

    public void setOnViewportChangeListener(OnViewportChangeListener listener) {
        mListener = listener;
    }

    /**
     * progress is in slots, -1 to 1; negative moves the indicators left.
     */
    public void scrollViewportTo(float progress) {
        // For example, a padded width of 300 with viewport 3 gives 100 px slots, so progress -0.5
        // moves every indicator 50 px left.
        float dx = progress * getSlotWidth();
        for (View indicator : mIndicators) {
            indicator.setTranslationX(dx);
        }
        if (mListener != null) {
            mListener.onViewportScroll(mIndicators, progress);
        }
    }

    public void lockViewport() {
        for (View indicator : mIndicators) {
            // The views stay in their slots; only their contents are rebound below, by index.
            indicator.setTranslationX(0);
        }
        if (mAdapter != null) {
            for (int i = 0; i < mIndicators.length; i++) {
                mAdapter.updateIndicator(mIndicators[i], i);
            }
        }
        if (mListener != null) {
            mListener.onViewportLock(mIndicators);
        }
    }

    private int getSlotWidth() {
        // Uses integer division, so leftover pixels (302 / 3 = 100 remainder 2) stay unused at the
        // right.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / mViewport;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int slot = (width - getPaddingLeft() - getPaddingRight()) / mViewport;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets exactly one slot of width. Its height is always WRAP_CONTENT inside
            // the padded parent spec, whatever the child's own layout params say.
            child.measure(MeasureSpec.makeMeasureSpec(slot, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            LayoutParams.WRAP_CONTENT));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The layout is as tall as the tallest child plus vertical padding, adjusted to the
        // parent's height spec.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int slot = getSlotWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The offset i - 1 puts child 0 one slot left of the padding. With 100 px slots and a
            // left padding of 10, child 0 spans -90 to 10 and child 1 starts at 10.
            int left = getPaddingLeft() + (i - 1) * slot;
            child.layout(left, getPaddingTop(), left + slot, getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
