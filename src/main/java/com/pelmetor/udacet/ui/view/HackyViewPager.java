/*
 * A ViewPager whose swiping is off unless enabled, whose page animations last a fixed time, and
 * which can cycle pages on a timer. initScroller uses reflection to swap ViewPager's private
 * scroller for a FixedDurationScroller, and XML attributes then set swiping, animation time and
 * interval. startAutoPlay sets the started and autoScrolling flags and posts an AutoPlayTask,
 * which reposts itself. Detaching from the window drops the pending task.
 */
package com.pelmetor.udacet.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.pelmetor.udacet.R;

import java.lang.reflect.Field;

public class HackyViewPager extends ViewPager {

    private FixedDurationScroller scroller;

    private boolean scrollEnabled = false;

    boolean started = false;

    boolean autoScrolling = false;//自动滚动状态

    private int animDuration = 500;//滚动动画时间

    int autoPlayInterval = 2000;//自动滚动时间间隔

    private Runnable autoPlayTask = new AutoPlayTask(this);

    public HackyViewPager(Context context) {
        super(context);
        initAttributes(null);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    final void scrollToNext() {
        int position = getCurrentItem();
        // Wraps around: with 3 pages, position 2 goes back to 0; any other position advances by
        // one.
        position = position == getAdapter().getCount() - 1 ? 0 : position + 1;
        setCurrentItem(position);
    }

    private void initAttributes(AttributeSet attributeSet) {
        initScroller();
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.HackyViewPager);
            scrollEnabled = typedArray.getBoolean(0, false);
            animDuration = typedArray.getInt(1, animDuration);
            autoPlayInterval = typedArray.getInt(2, autoPlayInterval);
            // Applied after reading because the scroller was created before the attributes were
            // read.
            setAnimDuration(animDuration);
            typedArray.recycle();
        }
    }

    public void startAutoPlay() {
        startAutoPlay(autoPlayInterval);
    }

    public void startAutoPlay(int interval) {
        int count = getAdapter().getCount();
        // With fewer than two pages there is nothing to cycle, so no flag is set and nothing is
        // posted.
        if (count < 2) {
            return;
        }
        started = true;
        autoScrolling = true;
        autoPlayInterval = interval;
        postDelayed(autoPlayTask, autoPlayInterval);
    }

    public void setEnableScroll(boolean enable) {
        this.scrollEnabled = enable;
    }

    public void setAnimDuration(int duration) {
        this.scroller.setDuration(duration);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled, the pager neither intercepts nor handles touches, so child
        // views such as banner images still receive their clicks.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new FixedDurationScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            // Any reflection failure is swallowed, and ViewPager keeps its own scroller.
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (started) {
            // Drops any pending auto-play step so the task does not keep running after the pager
            // leaves the window.
            removeCallbacks(autoPlayTask);
        }
    }
}
