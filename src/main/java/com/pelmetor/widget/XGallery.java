/*
 * Reports each child to a scroll listener as it is drawn: onScrolled while the gallery moves,
 * onStaticTransform with a selected flag once it rests. onScroll and onFling set mScrolling.
 * Either the selection wrapper installed by the constructor or a touch release without a fling
 * clears it, then reports onScrollStop and invalidates so the children are drawn again at rest.
 * Selections go to a separately held listener typed for XAdapterView.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery that reports its items' positions to an OnXGalleryScrollListener while scrolling and at
 * rest, and its selection to an XAdapterView.OnItemSelectedListener.
 */
@SuppressWarnings("deprecation")
public class XGallery extends Gallery implements XAdapterView {
    private OnXGalleryScrollListener mScrollListener;
    private XAdapterView.OnItemSelectedListener mSelectedListener;
    /**
     * Set from the first onScroll or onFling until the movement ends; getChildStaticTransformation
     * reads it to pick which listener method to call.
     */
    private boolean mScrolling;

    public XGallery(Context context) {
        this(context, null);
    }

    public XGallery(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.XGalleryStyle);
    }

    /**
     * Unset attributes fall back to centre-vertical gravity, a 400 ms animation and no spacing.
     */
    public XGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XGallery, defStyle, 0);
        setGravity(a.getInt(R.styleable.XGallery_gravity, android.view.Gravity.CENTER_VERTICAL));
        setAnimationDuration(a.getInt(R.styleable.XGallery_animationDuration, 400));
        setSpacing(a.getDimensionPixelOffset(R.styleable.XGallery_spacing, 0));
        a.recycle();
        // Without this, Gallery never calls getChildStaticTransformation, so neither listener
        // method would run.
        setStaticTransformationsEnabled(true);
        // The wrapper stays in Gallery's own listener slot, so the scroll-end handling runs on
        // every selection; callers' listeners are held in mSelectedListener instead.
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery reports the selection once the movement has finished.
                if (mScrolling) {
                    mScrolling = false;
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStop();
                    }
                    invalidate();
                }
                if (mSelectedListener != null) {
                    mSelectedListener.onItemSelected(XGallery.this, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (mSelectedListener != null) {
                    mSelectedListener.onNothingSelected(XGallery.this);
                }
            }
        });
    }

    public void setOnItemSelectedListener(XAdapterView.OnItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnGalleryScrollListener(OnXGalleryScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mScrolling = true;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A release without a fling only settles the gallery into its slots, and Gallery reports no
        // selection when the centred item stays the same, so the scroll ends here.
        boolean released = mScrolling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        if (released) {
            mScrolling = false;
        }
        // mScrolling is cleared before super sees the release because super may call onFling,
        // which sets it again. A flick leaves it true, and the stop waits for the selection
        // callback. A slow drag leaves it false, and the stop is reported below.
        boolean handled = super.onTouchEvent(event);
        if (released && !mScrolling) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStop();
            }
            invalidate();
        }
        return handled;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mScrolling = true;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Clearing first keeps the previous frame's values from carrying over. Returning true
        // makes Gallery apply the transformation; while scrolling it stays the cleared identity,
        // since onScrolled receives none.
        t.clear();
        if (mScrollListener != null) {
            if (mScrolling) {
                mScrollListener.onScrolled(this, child);
            } else {
                mScrollListener.onStaticTransform(child, t, child == getSelectedView());
            }
        }
        return true;
    }
}
