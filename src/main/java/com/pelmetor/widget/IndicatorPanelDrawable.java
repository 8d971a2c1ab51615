/*
 * Draws a rounded panel with a triangular pointer rising from its top edge and a blurred shadow
 * around it, rendered once into an offscreen bitmap that draw() then copies to the target canvas.
 * Size and shadow settings are only read when updateCurrent rebuilds the bitmap, which happens on
 * bounds changes and on setPosition. Until the bounds have a positive width and height, nothing is
 * built and draw() paints nothing. getPadding reserves the same margins the path uses, so content
 * lands inside the panel body.
 */
package com.pelmetor.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IndicatorPanelDrawable extends Drawable {
    public static final int DIR_UP = 0;
    public static final int DIR_DOWN = DIR_UP + 1;

    /**
     * Shadow margin is the blur radius times this ratio, truncated: a radius of 10 gives a 15 px
     * margin on each side.
     */
    private static final float SHADOW_RATIO = 1.5f;

    private int mShadowRadius;
    private int mShadowColor, mColor;
    private int mRoundRadius;
    private MaskFilter mShadow;
    private int mIndicatorWidth, mIndicatorHeight;
    private int mDir = -1;
    /**
     * Fraction of the bounds width where the pointer's centre is aimed.
     */
    private float mPosition = 0.4f;
    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth, mHeight;
    private RectF mOval = new RectF();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final static int OUTER_WIDTH = 8;

    /**
     * Nothing is redrawn here; the new values apply at the next bounds change or position change.
     */
    public IndicatorPanelDrawable setShadow(int shadowRadius, int shadowColor,
            int color, int roundRadius) {
        mShadowColor = shadowColor; mShadowRadius = shadowRadius;
        mRoundRadius = roundRadius; mShadow = new BlurMaskFilter(mShadowRadius,
                BlurMaskFilter.Blur.OUTER); mColor = color;

        return this;
    }

    public IndicatorPanelDrawable setIndicatorSize(int width, int height) {
        mIndicatorWidth = width; mIndicatorHeight = height;

        return this;
    }

    /**
     * Rebuilds only when position or direction actually changes; because mDir starts at -1, a
     * first call with DIR_UP or DIR_DOWN always rebuilds.
     */
    public IndicatorPanelDrawable setPosition(float p, int dir) {
        if (mPosition != p || dir != mDir) {
            mPosition = p; mDir = dir; updateCurrent(getBounds());
        }

        return this;
    }

    private void updateCurrent(Rect bounds) {
        int w = bounds.width(), h = bounds.height();

        if (w <= 0 || h <= 0) {
            return;
        }

        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        } else if (mWidth != w || mHeight != h) {
            mBitmap.recycle(); mBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
        } else {
            mBitmap.eraseColor(0x00000000);
        }

        mWidth = bounds.width(); mHeight = h; mCanvas.setBitmap(mBitmap);
        mPath.reset();

        final int SHADOW_WIDTH = (int) (mShadowRadius * SHADOW_RATIO);
        int l = SHADOW_WIDTH, t = SHADOW_WIDTH + mIndicatorHeight;
        int r = mWidth - SHADOW_WIDTH, b = mHeight - SHADOW_WIDTH;
        int hw = mIndicatorWidth / 2;
        // Left edge of the pointer: a 200 px width, position 0.4 and 20 px pointer give 80 - 10 =
        // 70.
        int px = (int) (mPosition * bounds.width()) - hw;
        mPath.moveTo(l, t); mOval.set(l, t, l + (mRoundRadius * 2), t
                + (mRoundRadius * 2)); mPath.arcTo(mOval, 180, 90, false);

        // Keep the indicator clear of the rounded corners.
        if (px < l + mRoundRadius + OUTER_WIDTH) {
            // With a 15 px margin and radius 8, the pointer cannot start left of 15 + 8 + 8 = 31.
            px = l + mRoundRadius + OUTER_WIDTH;
        } else if (px + mIndicatorWidth > r - mRoundRadius - OUTER_WIDTH) {
            px = r - mRoundRadius - OUTER_WIDTH - mIndicatorWidth;
        }

        // Goes out to the pointer base, up to its apex at the top shadow margin, back down, then
        // on to the top-right corner.
        mPath.lineTo(px, t); mPath.lineTo(px + (mIndicatorWidth / 2), l); mPath
                .lineTo(px + mIndicatorWidth, t); mPath.lineTo(r
                - mRoundRadius, t); mOval.set(r - mRoundRadius * 2, t, r, t
                + mRoundRadius * 2); mPath.arcTo(mOval, 270, 90, false);
        mPath.lineTo(r, b - mRoundRadius); mOval.set(r - mRoundRadius * 2, b
                - mRoundRadius * 2, r, b); mPath.arcTo(mOval, 0, 90, false);
        mPath.lineTo(l - mRoundRadius, b); mOval.set(l, b - mRoundRadius * 2, l
                + mRoundRadius * 2, b); mPath.arcTo(mOval, 90, 90, false);
        mPath.close();

        // Only the outer blur is drawn first, in the shadow colour; the mask is then cleared so
        // the solid fill in mColor does not pick up the blur.
        mPaint.setColor(mShadowColor); mPaint.setMaskFilter(mShadow);
        mCanvas.drawPath(mPath, mPaint); mPaint.setMaskFilter(null);
        mPaint.setColor(mColor);
        mCanvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        int pad = (int) (mShadowRadius * SHADOW_RATIO);
        // The top padding adds the pointer height because the body's top edge sits below the
        // pointer.
        padding.set(pad, pad + mIndicatorHeight, pad, pad);

        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateCurrent(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            // mPaint still holds mColor and no mask filter from the last rebuild.
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
