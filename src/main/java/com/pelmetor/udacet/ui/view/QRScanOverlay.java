/*
 * A FrameLayout that darkens its whole area except a square scan window, and places its children
 * around that window. The window side is 0.618 of the shorter measured side. It is centred
 * horizontally, with one third of the leftover height above it. The first child is laid out to
 * fill the window exactly, and the other children are stacked below it, each centred horizontally.
 */
package com.pelmetor.udacet.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * QR Scan Overlay
 */
public class QRScanOverlay extends FrameLayout {
  /**
   * Example: measuring 1080x1920 gives side 667 (from 667.44), left 206 (from 206.5) and top 417
   * (from 417.67).
   */
  private static float scaleRatio = 0.618f;

  private Rect winRect;
  private Paint maskPaint, clearPaint;

  public QRScanOverlay(Context context) {
    super(context);
    initPaints();
  }

  public QRScanOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public QRScanOverlay(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  private void initPaints() {
    // A ViewGroup skips onDraw unless this flag is cleared.
    setWillNotDraw(false);
    winRect = new Rect();

    maskPaint = new Paint();
    // Semi-transparent black mask.
    maskPaint.setColor(0x88000000);

    clearPaint = new Paint();
    // The CLEAR mode erases the mask pixels inside the window.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int pw = getMeasuredWidth();
    int ph = getMeasuredHeight();
    int size = (int) (Math.min(pw, ph) * scaleRatio);

    int left = (int) ((pw - size) / 2f);
    int top = (int) ((ph - size) / 3f);
    // winRect is recomputed on every measure, before onLayout reads it.
    winRect.set(left, top, left + size, top + size);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int left = winRect.left;
    int top = winRect.top;
    int right = winRect.right;
    int bottom = winRect.bottom;

    final int count = getChildCount();

    if (count == 0) {
      return;
    }

    // The first child ignores its own measured size and margins and takes the window bounds.
    View child = getChildAt(0);
    child.layout(left, top, right, bottom);


    // y holds the bottom of the previous child, so each child starts at that bottom plus its own
    // topMargin; side and bottom margins are not used.
    int y = winRect.bottom;
    // Place the remaining children below the scan window in
    // the order they appear.
    for (int i = 1; i < count; i++) {
      child = getChildAt(i);
      // The cast holds because FrameLayout gives its children FrameLayout.LayoutParams, which
      // extend MarginLayoutParams.
      MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

      int cw = child.getMeasuredWidth();
      int ch = child.getMeasuredHeight();

      int cl = (getWidth() - cw) / 2;
      int ct = y + lp.topMargin;
      int cb = ct + ch;
      child.layout(cl, ct, cl + cw, cb);

      y = cb;

    }
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
    canvas.drawRect(winRect.left, winRect.top, winRect.right, winRect.bottom, clearPaint);

  }

  /**
   * Returns the live Rect, which changes on each measure.
   */
  public Rect getWinRect() {
    return winRect;
  }

}
