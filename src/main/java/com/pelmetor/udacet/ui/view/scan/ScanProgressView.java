/*
 * Draws a scanning band over its image: a bitmap slides from left to right as progress goes from 0
 * to 1, followed by a rectangular path around the view. setProgress clamps and stores the value,
 * then posts the view itself as a Runnable; run invalidates on the UI thread, and onDraw draws the
 * image and then the band. Paints are created on first use, and the bitmap is decoded once in init
 * and freed by recycleBitmap.
 */
package com.pelmetor.udacet.ui.view.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.pelmetor.udacet.R;

public class ScanProgressView extends ImageView implements Runnable {

    private RectF frame = new RectF();
    private Path borderPath = new Path();
    private Paint borderPaint;// 边框
    private Paint overlayPaint;// 其它
    private Paint progressPaint;// 进度线
    private float progress;
    
    private Rect destRect = new Rect();
    private Rect srcRect = new Rect();
    private Bitmap scanBitmap;
    
    /**
     * Given in dp; init replaces both with their rounded pixel values.
     */
    private int borderWidth = 2; // in dp
    private int progressWidth = 2;
    
    public ScanProgressView(Context context) {
        super(context);
        init();
    }

    public ScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        borderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, dm));
        progressWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, progressWidth, dm));
        
        // srcRect covers the whole bitmap, so each draw scales all of it into destRect.
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_large);
        srcRect.set(0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
    }

    /**
     * A recycled bitmap must not be drawn again, so this belongs to the end of the view's use.
     */
    public void recycleBitmap() {
        if (scanBitmap != null && scanBitmap.isRecycled() == false) {
            scanBitmap.recycle();
        }
    }
    
    /**
     * 画进度.
     */
    protected void drawProgress(Canvas canvas) {
        Drawable d = getDrawable();
        // Nothing is drawn without an image or before the view has a size.
        if (d == null) return;

        int width = getWidth();
        int height = getHeight();
        
        if (width == 0 || height == 0) {
            return;
        }
        
        frame.set(0, 0, width, height);
        borderPath.reset();
        borderPath.addRect(frame, Direction.CW);
        
        // The band's right edge sits at the progress fraction of the width, and the band spans the
        // full height. Width 400, progress 0.25 and a 60 px bitmap give dx=100 and a band from 40
        // to 100. At progress 0 the band lies fully left of the view.
        int dx = Math.round(frame.width() * progress);
        destRect.set(dx-srcRect.width(), 0, dx, height);
        canvas.drawBitmap(scanBitmap, srcRect, destRect, null);
        // Drawn after the bitmap so it lies on top.
        canvas.drawPath(borderPath, getBorderPaint());
    }

    /**
     * @return 拍照预览结果边框
     */
    public Paint getBorderPaint() {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setColor(0xBDE5);
            borderPaint.setStrokeWidth(borderWidth);
        }
        return borderPaint;
    }
    
    /**
     * @return 预览区域外的区域颜色
     */
    public Paint getOverlayPaint() {
        if (overlayPaint == null) {
            overlayPaint = new Paint();
            overlayPaint.setColor(Color.BLACK);
            // Alpha 100 of 255 on black.
            overlayPaint.setAlpha(100);
        }
        return overlayPaint;
    }

    /**
     * @return 进度
     * @see #setProgress(float)
     */
    public float getProgress() { return progress; }
    
    public Paint getProgressPaint() {
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setColor(Color.GREEN);
            progressPaint.setStrokeWidth(progressWidth);
        }
        return progressPaint;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    @Override
    public void run() {
        invalidate();
    }

    /**
     * 设置进度 0~1f
     */
    public void setProgress(float progress) {
        // Out-of-range values are clamped, so 1.3 is stored as 1.
        if (progress < 0f) progress = 0f;
        if (progress > 1f) progress = 1f;
        this.progress = progress;
        // post runs run on the UI thread, so setProgress may be called from any thread.
        post(this);
    }
    
}
