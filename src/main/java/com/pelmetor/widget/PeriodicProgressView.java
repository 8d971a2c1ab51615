/*
 * Draws a row of evenly spaced vertical stripes whose heights follow a Perioder curve, animated by
 * a Scroller that runs from 0 to DISTANCE over the repeat interval. Measuring builds the stripe
 * rectangles, and each scroll step recomputes their heights from the scroll position.
 * computeScroll restarts the scroll at its end while the view is started.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class PeriodicProgressView extends View {

    /**
     * A single static instance, shared by every view that does not call setPerioder.
     */
    private static final Perioder DEFAULT_PERIODER = new ReverseSineFunction();
    private static final int DISTANCE = 400;
    private static final int START_AUTO = 0;
    private static final int START_MANUALLY = 1;

    private Scroller mScroller;
    private Paint mPaint;

    private Rect[] mStripes;
    private int mStripeCount = 7;
    private int mStripeWidth = 12;
    private int mStripeColor = Color.BLACK;
    private int mRepeatInterval = 4;
    private boolean mStarted = true;
    private Perioder mPerioder = DEFAULT_PERIODER;

    public PeriodicProgressView(Context context) {
        this(context, null);
    }

    public PeriodicProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.PeriodicProgressStyle);
    }

    public PeriodicProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mScroller = new Scroller(getContext(), new LinearInterpolator());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PeriodicProgressView,
                defStyle, R.style.DefaultPeriodicProgressStyle);
        mStripeWidth = a.getDimensionPixelSize(R.styleable.PeriodicProgressView_stripeWidth,
                mStripeWidth);
        mStripeColor = a.getColor(R.styleable.PeriodicProgressView_stripeColor, mStripeColor);
        mStripeCount = a.getInt(R.styleable.PeriodicProgressView_stripeCount, mStripeCount);
        // repeat interval is given in seconds, the scroller takes milliseconds
        mRepeatInterval = (int) (a.getFloat(R.styleable.PeriodicProgressView_repeatInterval,
                mRepeatInterval) * 1000);
        // Only the auto start mode sets mStarted; in manual mode computeScroll never restarts the
        // scroll.
        mStarted = a.getInt(R.styleable.PeriodicProgressView_startMode, START_AUTO) == START_AUTO;
        mPaint.setColor(mStripeColor);
    }

    public void setInterpolator(Interpolator interpolator) {
        // Stops the old scroller first. The new one begins finished, so the invalidate lets
        // computeScroll start a fresh cycle with the new interpolator.
        mScroller.forceFinished(true);
        mScroller = new Scroller(getContext(), interpolator);
        invalidate();
    }

    public void setPerioder(Perioder perioder) {
        mPerioder = perioder;
    }

    private void generateStripes() {
        mStripes = new Rect[mStripeCount];
        // The first stripe starts at the left edge and the last ends near the width: width 300,
        // stripe 12 and 7 stripes give space 48 and lefts 0 to 288.
        int space = (getMeasuredWidth() - mStripeWidth) / (mStripeCount - 1);
        int left = 0;
        Rect rect;
        for (int i = 0; i < mStripeCount; ++i) {
            // Top and bottom stay 0 until computeStripes fills them in.
            rect = new Rect(left, 0, left + mStripeWidth, 0);
            mStripes[i] = rect;
            left += space;
        }
        computeStripes();
    }

    private void computeStripes() {
        // phase shift derived from the scroll progress over DISTANCE
        float shift = -0.0025f * mScroller.getCurrX();
        float f;
        // Spreads the stripes across input 0..1, for example 1/6 apart for 7 stripes.
        float delta = 1f / (mStripeCount - 1);
        int h;
        int maxH = getMeasuredHeight();
        for (int i = 0; i < mStripeCount; ++i) {
            f = i * delta + shift;
            h = (int) (mPerioder.compute(f) * maxH);
            // Floors the height at the stripe width so low stripes still show as a square.
            if (h < mStripeWidth) {
                h = mStripeWidth;
            }
            mStripes[i].top = (maxH - h) / 2;
            mStripes[i].bottom = mStripes[i].top + h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        generateStripes();
    }

    @Override
    public void computeScroll() {
        // Returns true while the scroll is running, updating getCurrX for computeStripes.
        if (mScroller.computeScrollOffset()) {
            // updated
            computeStripes();
            invalidate();
        } else if (mStarted) {
            // restart
            mScroller.startScroll(0, 0, DISTANCE, 0, mRepeatInterval);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = mStripes.length - 1; i >= 0; --i) {
            canvas.drawRect(mStripes[i], mPaint);
        }
    }
}
