/*
 * A View that draws a border drawable stretched to its bounds and a scan-line drawable that sweeps
 * from top to bottom again and again. A ValueAnimator runs from 0 to 1 over 2500 ms, repeating
 * without end after a 200 ms delay. Each update stores the value and invalidates the view, so
 * onDraw repositions the line. The animator is started in the constructor and cancelled when the
 * view is detached.
 */
package com.pelmetor.udacet.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.pelmetor.udacet.R;

public class QRScanWindow extends View implements ValueAnimator.AnimatorUpdateListener {

  private Drawable backgroundDrawable, scanLineDrawable;
  private Animator scanAnimator;   // use nineoldandroids

  private float scanProgress;

  public QRScanWindow(Context context) {
    this(context, null);
  }

  public QRScanWindow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QRScanWindow(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initScan();

  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public QRScanWindow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    initScan();
  }

  /**
   * The animation starts at construction rather than on attach, and nothing restarts it after
   * onDetachedFromWindow cancels it.
   */
  private void initScan() {
    backgroundDrawable = getResources().getDrawable(R.drawable.overlay_border);
    scanLineDrawable = getResources().getDrawable(R.drawable.scan_line);

    scanAnimator = ValueAnimator.ofFloat(0f, 1.0f);
    scanAnimator.setDuration(2500);
    ((ValueAnimator) scanAnimator).setRepeatCount(ValueAnimator.INFINITE);
    ((ValueAnimator) scanAnimator).addUpdateListener(this);
    scanAnimator.setStartDelay(200);
    scanAnimator.start();
  }


  @Override
  protected void onDraw(Canvas canvas) {

    if (backgroundDrawable != null) {
      backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
      backgroundDrawable.draw(canvas);
    }

    if (scanLineDrawable != null) {
      int minSize = Math.min(getWidth(), getHeight());
      // The line spans the shorter side, and its height is scaled to keep the drawable's aspect
      // ratio: with minSize 600 and an intrinsic size of 300x10, the height is 20.
      int scanLineHeight = (int) (minSize / (float) scanLineDrawable.getIntrinsicWidth() * scanLineDrawable.getIntrinsicHeight());
      int left = (getWidth() - minSize) / 2;
      int top = (int) ((getHeight() + scanLineHeight) * scanProgress);

      scanLineDrawable.setBounds(left, top - scanLineHeight, left + minSize, top);
      scanLineDrawable.draw(canvas);
    }

  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (scanAnimator != null) {
      scanAnimator.cancel();
    }
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // ofFloat produces Float values, so the cast holds.
    final float ratio = (Float) animation.getAnimatedValue();

    scanProgress = ratio;
    invalidate();
  }
}
