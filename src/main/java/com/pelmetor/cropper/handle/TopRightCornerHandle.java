/*
 * Represents the top-right corner of the crop rectangle, whose position is the crop rect's right
 * and top. Its four limit methods feed the clamping in CornerHandle.onDrag, moveCorner shifts
 * those two sides, and draw paints an L-shaped bracket opening down and to the left.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.pelmetor.cropper.core.CropViewBase;

public class TopRightCornerHandle extends CornerHandle {

    public TopRightCornerHandle(CropViewBase host) {
        super(host);
    }

    @Override
    public int getX() {
        return getCropState().getCropRect().right;
    }

    @Override
    public int getY() {
        return getCropState().getCropRect().top;
    }

    @Override
    public int minX(Rect viewRect, Rect imageRect ) {
        // Keeps the right at least both corners' arm lengths plus the handle margin right of the
        // top-left corner.
        return getCropState().getTopLeftHandle().getX() 
               + getCropState().getTopLeftHandle().getArmLength()
               + getCropState().getHandleMargin()
               + getArmLength();
    }

    @Override
    public int maxX(Rect viewRect, Rect imageRect ) {
        // The right limit is the smaller of the view and image right sides.
        return Math.min(viewRect.right, imageRect.right);
    }
    
    @Override
    public int minY(Rect viewRect, Rect imageRect ) {
        // The top limit is the lower of the view and image tops.
        return Math.max(viewRect.top, imageRect.top);
    }

    @Override
    public int maxY(Rect viewRect, Rect imageRect ) {
        // Keeps the top at least both corners' arm lengths plus the handle margin above the
        // bottom-left corner.
        return getCropState().getBottomLeftHandle().getY() 
               - getArmLength()
               - getCropState().getHandleMargin()
               - getCropState().getBottomLeftHandle().getArmLength();
    }

    @Override
    public void moveCorner(int x, int y, boolean update) {
        // Zero offsets skip the write; update false leaves redrawing to the caller.
        Rect rect = getCropState().getCropRect();
        if (x != 0) { rect.right += x; }
        if (y != 0) { rect.top += y; }
        if (update) { getHost().invalidateView(); }
    }

    @Override
    public void draw(Canvas canvas) {
        // The vertical arm runs down by the arm length and starts half a stroke above the corner,
        // e.g. 2 px for a 4 px stroke, so the strokes meet squarely.
        canvas.drawLine(getX(), getY() - Math.round(getStrokeWidth() / 2f), getX(), getY() + getArmLength(), getPaint());
        // The horizontal arm runs left by the arm length, starting half a stroke right of the
        // corner.
        canvas.drawLine(getX() + Math.round(getStrokeWidth() / 2f), getY(), getX() - getArmLength(), getY(), getPaint());
    }

}
