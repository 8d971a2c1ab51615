/*
 * A circular progress view. It draws a background ring, a foreground arc for the progress that
 * starts at the bottom of the circle and runs clockwise, and a secondary arc that continues from
 * where the first arc ends. It can also draw up to three multi-line text blocks: the centre text
 * is centred vertically on the circle, the top text sits above it and the bottom text sits below
 * it. Values come from styled XML attributes, with built-in defaults. Setters store a value and
 * can post a redraw. The measured size is always the diameter plus padding.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

  /**
   * Pixel defaults, used as they are when no attributes are given.
   */
  private static final int DEFAULT_RADIUS = 100;
  private static final int DEFAULT_RING_THICKNESS = 10;
  private static final int DEFAULT_PROGRESS_FOREGROUND_COLOR = Color.BLUE;
  private static final int DEFAULT_SECONDARY_FOREGROUND_COLOR = Color.YELLOW;
  private static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = Color.GRAY;
  private static final int DEFAULT_TEXT_LINE_SPACE = 5;
  private static final int DEFAULT_GAP_BETWEEN_TOP_AND_CENTER = 10;
  private static final int DEFAULT_GAP_BETWEEN_BOTTOM_AND_CENTER = 10;

  /**
   * Outer radius; rings are drawn inward from this edge.
   */
  private int mRadius;
  private int mRingThickness;

  /**
   * Progress values are relative to mMaxValue, with sweep = 360 * value / max: 25 out of 100 gives
   * 90 degrees. Values are not clamped.
   */
  private int mProgress;
  private int mSecondProgress;
  private int mMaxValue;

  //width of backgroundCircle
  private int mBackgroundCircleThickness;

  private int mColorProgressForeground;
  private int mColorSecondaryProgressForeground;
  private int mColorProgressBackground;

  // top text
  private String mTopText;
  private int mColorTopText;
  private int mTopTextSize;

  // bottom text
  private String mBottomText;
  private int mColorBottomText;
  private int mBottomTextSize;


  // innerText
  private String mCenterText = "";
  private int mColorCenterText;
  private int mCenterTextSize;
  private int mGapTopToCenter;
  private int mGapBottomToCenter;


  /**
   * The same line spacing is used by all three text blocks.
   */
  private int mInnerTextLineSpace;

  /**
   * Created on first use and reused by both arc drawers.
   */
  private RectF mRect;
  /**
   * One shared paint; each draw method sets its style, colour and size before drawing.
   */
  private Paint mPaint;

  public CircleProgressView(Context context) {
    this(context, null);
  }

  public CircleProgressView(Context context, AttributeSet attrs) {
    // R here must resolve inside the com.pelmetor.widget package.
    this(context, attrs, R.attr.CircleProgressViewStyle);
  }

  public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Falls back to the library's default style resource.
    init(attrs, defStyleAttr, R.style.DefaultCircleProgressViewStyle);
  }

  @TargetApi(21)
  public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(attrs, defStyleAttr, defStyleRes);
  }

  private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Defaults are set first, so they apply when attrs is null and act as fallbacks when
    // attributes are read.
    mRadius = DEFAULT_RADIUS;
    mRingThickness = DEFAULT_RING_THICKNESS;
    mColorCenterText = DEFAULT_PROGRESS_FOREGROUND_COLOR;
    mColorProgressBackground = DEFAULT_PROGRESS_BACKGROUND_COLOR;
    mColorProgressForeground = DEFAULT_PROGRESS_FOREGROUND_COLOR;
    mInnerTextLineSpace = DEFAULT_TEXT_LINE_SPACE;
    // Taken from the default radius before any attribute is read: 100 / 4 gives 25, even when
    // circleRadius is set.
    mCenterTextSize = Math.round(mRadius / 4.0f);
    mColorTopText = mColorCenterText;
    mColorBottomText = mColorCenterText;
    mTopTextSize = mCenterTextSize;
    mBottomTextSize = mCenterTextSize;
    mColorSecondaryProgressForeground = DEFAULT_SECONDARY_FOREGROUND_COLOR;
    mMaxValue = 100;

    // Without attributes, the defaults above are used.
    if (attrs != null) {
      final Context context = getContext();
      final TypedArray ta = context.obtainStyledAttributes(attrs,
              R.styleable.CircleProgressView,
              defStyleAttr,
              defStyleRes);

      // A default of 0 makes the background ring as thick as the progress ring.
      mBackgroundCircleThickness = ta.getDimensionPixelOffset(
              R.styleable.CircleProgressView_backgroundCircleThickness, 0);

      mRadius = ta.getDimensionPixelSize(
              R.styleable.CircleProgressView_circleRadius, mRadius);

      mRingThickness = ta.getDimensionPixelSize(
              R.styleable.CircleProgressView_ringThickness, mRingThickness);

      mColorCenterText = ta.getColor(
              R.styleable.CircleProgressView_colorProgressText, mColorCenterText);

      // Top and bottom text colours fall back to the centre colour already resolved from
      // attributes.
      mColorTopText = ta.getColor(
              R.styleable.CircleProgressView_topTextColor, mColorCenterText);
      mColorBottomText = ta.getColor(
              R.styleable.CircleProgressView_BottomTextColor, mColorCenterText);

      // These return null when the attribute is absent.
      mCenterText = ta.getString(R.styleable.CircleProgressView_progressText);
      mTopText = ta.getString(R.styleable.CircleProgressView_topText);
      mBottomText = ta.getString(R.styleable.CircleProgressView_bottomText);

      mColorProgressBackground = ta.getColor(
              R.styleable.CircleProgressView_colorProgressBackground, mColorProgressBackground);

      mColorProgressForeground = ta.getColor(
              R.styleable.CircleProgressView_colorProgressForeground,
              mColorProgressForeground);

      mColorSecondaryProgressForeground = ta.getColor(
              R.styleable.CircleProgressView_colorSecondaryProgressForeground,
              DEFAULT_SECONDARY_FOREGROUND_COLOR);


      mCenterTextSize = ta.getDimensionPixelSize(
              R.styleable.CircleProgressView_progressTextSize,
              mCenterTextSize);

      // Top and bottom sizes fall back to the centre size already resolved from attributes.
      mTopTextSize = ta.getDimensionPixelSize(
              R.styleable.CircleProgressView_topTextSize,
              mCenterTextSize);

      mBottomTextSize = ta.getDimensionPixelSize(
              R.styleable.CircleProgressView_bottomTextSize,
              mCenterTextSize);

      mGapTopToCenter = ta.getDimensionPixelSize(
              R.styleable.CircleProgressView_gapBetweenTopAndCenter,
              DEFAULT_GAP_BETWEEN_TOP_AND_CENTER);

      mGapBottomToCenter = ta.getDimensionPixelSize(
              R.styleable.CircleProgressView_gapBetweenBottomAndCenter,
              DEFAULT_GAP_BETWEEN_BOTTOM_AND_CENTER);

      // Max defaults to 100, and both progress values default to 0.
      mMaxValue = ta.getInt(
              R.styleable.CircleProgressView_maxValue, 100);

      mProgress = ta.getInt(
              R.styleable.CircleProgressView_progress_percent, 0);
      mSecondProgress = ta.getInt(
              R.styleable.CircleProgressView_secondary_progress_percent, 0);

      // The TypedArray must not be used after recycle.
      ta.recycle();
    }

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    // Centre alignment makes drawText at x = cx centre each line.
    mPaint.setTextAlign(Paint.Align.CENTER);
  }

  public void setMaxValue(int maxValue) {
    setMaxValue(maxValue, true);
  }

  /**
   * Passing false lets a caller batch several changes and redraw once; postInvalidate can also be
   * called off the UI thread.
   */
  public void setMaxValue(int maxValue, boolean invalidate) {
    mMaxValue = maxValue;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setProgress(int progress) {
    setProgress(progress, true);
  }

  public void setProgress(int progress, boolean invalidate) {
    mProgress = progress;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setSecondaryProgress(int secondaryProgress) {
    setSecondaryProgress(secondaryProgress, true);
  }

  public void setSecondaryProgress(int secondaryProgress, boolean invalidate) {
    mSecondProgress = secondaryProgress;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setBackgroundCircleThickness(int backgroundCircleThickness) {
    mBackgroundCircleThickness = backgroundCircleThickness;
    postInvalidate();
  }

  public void setInnerText(String innerText) {
    setInnerText(innerText, true);
  }

  public void setInnerText(String innerText, boolean invalidate) {
    mCenterText = innerText;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setTopText(String text) {
    setTopText(text, true);
  }

  public void setTopText(String text, boolean invalidate) {
    mTopText = text;
    if (invalidate) {
      postInvalidate();
    }
  }


  public void setBootomText(String text) {
    setBootomText(text, true);
  }

  public void setBootomText(String text, boolean invalidate) {
    mBottomText = text;
    if (invalidate) {
      postInvalidate();
    }
  }


  @Override
  protected void onDraw(Canvas canvas) {
    final int width = getWidth();
    final int height = getHeight();
    // Nothing is drawn before the view has a size.
    if (width > 0 && height > 0) {
      final int cx = Math.round(width / 2.0f);
      final int cy = Math.round(height / 2.0f);

      drawBackgroundRing(canvas, cx, cy);
      // Arcs are drawn only for positive values; the background ring is always drawn.
      if (mProgress > 0) {
        drawForegroundRing(canvas, cx, cy);
      }

      if (mSecondProgress > 0) {
        drawSecondaryForegroundRing(canvas, cx, cy);
      }

      if (!TextUtils.isEmpty(mCenterText)) {
        drawInnerText(canvas, cx, cy);
      }

      if (!TextUtils.isEmpty(mTopText)) {
        drawTopText(canvas, cx, cy);
      }

      if (!TextUtils.isEmpty(mBottomText)) {
        drawBottomText(canvas, cx, cy);
      }
    }
  }

  protected void drawBackgroundRing(Canvas canvas, int cx, int cy) {
    // mRingThickness is swapped for the background thickness and restored after drawing, so the
    // progress arcs keep their own width.
    int tempThickness = mRingThickness;
    mPaint.setStyle(Paint.Style.STROKE);

    if (mBackgroundCircleThickness != 0) {
      mRingThickness = mBackgroundCircleThickness;
    }

    mPaint.setStrokeWidth(mRingThickness);
    mPaint.setColor(mColorProgressBackground);

    // The centre line of the stroke sits half a stroke inside mRadius: with radius 100 and
    // thickness 10, the circle is drawn at 95 and the stroke covers 90 to 100.
    canvas.drawCircle(cx, cy, mRadius - mRingThickness / 2f, mPaint);
    mRingThickness = tempThickness;
  }

  protected void drawForegroundRing(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(mRingThickness);
    mPaint.setColor(mColorProgressForeground);

    if (mRect == null) {
      mRect = new RectF();
    }

    mRect.setEmpty();
    mRect.offset(cx, cy);
    // setEmpty leaves a zero-size rect at the origin, offset moves it to the centre, and a
    // negative inset grows each side by the radius minus half the thickness. With cx = cy = 100,
    // radius 100 and thickness 10, the inset is -95, giving 5..195.
    mRect.inset(mRingThickness / 2f - mRadius, mRingThickness / 2f - mRadius);

    float progressSweep = 360f * ((float) mProgress / (float) mMaxValue);
    // On a canvas, 90 degrees is the bottom of the circle and positive sweeps run clockwise.
    canvas.drawArc(mRect, 90, progressSweep, false, mPaint);
  }

  protected void drawSecondaryForegroundRing(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(mRingThickness);
    mPaint.setColor(mColorSecondaryProgressForeground);

    if (mRect == null) {
      mRect = new RectF();
    }

    mRect.setEmpty();
    mRect.offset(cx, cy);
    mRect.inset(mRingThickness / 2f - mRadius, mRingThickness / 2f - mRadius);

    float secondProgressSweep = 360f * ((float) mSecondProgress / (float) mMaxValue);
    final float progressSweep = 360f * ((float) mProgress / (float) mMaxValue);
    // Starts where the primary arc ends: with progress 25, secondary 50 and max 100, the primary
    // covers 90 to 180 degrees and the secondary 180 to 360.
    canvas.drawArc(mRect, 90 + progressSweep, secondProgressSweep, false, mPaint);
  }

  /**
   * Block height is lines * size + (lines - 1) * spacing, and half of it goes above cy. Two lines
   * of size 25 with spacing 5 give 55, which rounds 27.5 up to 28, so the top is cy - 28.
   */
  private int getInnerTextTop(Canvas canvas, int cx, int cy) {
    final String[] texts = mCenterText.split("\n");
    int progressTop = texts.length * mCenterTextSize;
    progressTop += (texts.length - 1) * mInnerTextLineSpace;
    progressTop = cy - Math.round(progressTop / 2.0f);

    return progressTop;
  }

  /**
   * The mirror of getInnerTextTop: the same example gives a bottom of cy + 28.
   */
  private int getInnerTextBottom(Canvas canvas, int cx, int cy) {
    final String[] texts = mCenterText.split("\n");
    int progressBottom = texts.length * mCenterTextSize;
    progressBottom += (texts.length - 1) * mInnerTextLineSpace;
    progressBottom = Math.round(progressBottom / 2.0f) + cy;

    return progressBottom;
  }


  protected void drawInnerText(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mColorCenterText);
    mPaint.setTextSize(mCenterTextSize);

    // calculate top location of first line text
    int progressTop = getInnerTextTop(canvas, cx, cy);

    final String[] texts = mCenterText.split("\n");
    for (String text : texts) {
      // The baseline is the line top plus the text size, which treats the text size as the line
      // height.
      canvas.drawText(text, cx, progressTop + mCenterTextSize, mPaint);
      progressTop += (mCenterTextSize + mInnerTextLineSpace);
    }

  }

  protected void drawTopText(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mColorTopText);
    mPaint.setTextSize(mTopTextSize);

    // calculate top location of first line text
    if (TextUtils.isEmpty(mCenterText)) {
      // getInnerTextTop splits mCenterText, so null is replaced first. "".split gives one empty
      // element, so the top text is still placed as if the centre held one line.
      mCenterText = "";
    }

    final String[] texts = mTopText.split("\n");
    int progressTop = (texts.length * mTopTextSize) + ((texts.length - 1) * mInnerTextLineSpace);
    // The top block ends mGapTopToCenter above the centre block. With one line of size 25, a
    // centre top of cy - 28 and a gap of 10, the block starts at cy - 63, so the baseline is at cy
    // - 38.
    progressTop = getInnerTextTop(canvas, cx, cy) - mGapTopToCenter - Math.round(progressTop);
    for (String text : texts) {
      canvas.drawText(text, cx, progressTop + mTopTextSize, mPaint);
      progressTop += (mTopTextSize + mInnerTextLineSpace);
    }
  }

  protected void drawBottomText(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mColorBottomText);
    mPaint.setTextSize(mBottomTextSize);

    // calculate top location of first line text
    if (TextUtils.isEmpty(mCenterText)) {
      // Same null guard as in drawTopText, because getInnerTextBottom also splits mCenterText.
      mCenterText = "";
    }

    final String[] texts = mBottomText.split("\n");
    int progressTop = texts.length * mBottomTextSize;
    progressTop += (texts.length - 1) * mInnerTextLineSpace;
    // progressTop here is already the first baseline: centre bottom plus gap plus the whole block
    // height. With a centre bottom of cy + 28, a gap of 10 and one line of size 25, the baseline
    // is at cy + 63.
    progressTop = getInnerTextBottom(canvas, cx, cy) + mGapBottomToCenter + Math.round(progressTop);
    for (String text : texts) {
      canvas.drawText(text, cx, progressTop, mPaint);
      progressTop += (mBottomTextSize + mInnerTextLineSpace);
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The measure specs are overridden: the size is always the diameter plus padding, so the
    // default radius gives 200 plus padding each way.
    int width = getPaddingLeft() + mRadius * 2 + getPaddingRight();
    int height = getPaddingTop() + mRadius * 2 + getPaddingBottom();

    setMeasuredDimension(width, height);
  }
}
