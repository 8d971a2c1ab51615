/*
 * Represents the bottom-left corner of the crop rectangle, whose position is the crop rect's left
 * and bottom. Its four limit methods feed the clamping in CornerHandle.onDrag, moveCorner shifts
 * those two sides, and draw paints an L-shaped bracket opening up and to the right.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.pelmetor.cropper.core.CropViewBase;

public class BottomLeftCornerHandle extends CornerHandle {

    public BottomLeftCornerHandle(CropViewBase host) {
        super(host);
    }

    @Override
    public int getX() {
        return getCropState().getCropRect().left;
    }

    @Override
    public int getY() {
        return getCropState().getCropRect().bottom;
    }

    @Override
    public int minX(Rect viewRect, Rect imageRect) {
        // The left limit is whichever of the view and image left sides lies further right, so the
        // corner stays over both.
        return Math.max(viewRect.left, imageRect.left);
    }

    @Override
    public int maxX(Rect viewRect, Rect imageRect) {
        return getCropState().getBottomLeftHandle().getX() 
               - getArmLength()
               - getCropState().getHandleMargin()
               - getCropState().getBottomLeftHandle().getArmLength();
    }

    @Override
    public int minY(Rect viewRect, Rect imageRect) {
        // Keeps the bottom at least the arm lengths of both corners plus the handle margin below
        // the top-left corner.
        return getCropState().getTopLeftHandle().getY() 
               + getCropState().getTopLeftHandle().getArmLength()
               + getCropState().getHandleMargin()
               + getArmLength();
    }

    @Override
    public int maxY(Rect viewRect, Rect imageRect) {
        // The bottom limit is the higher of the view and image bottoms.
        return Math.min(viewRect.bottom, imageRect.bottom);
    }

    @Override
    public void moveCorner(int x, int y, boolean update) {
        // Zero offsets skip the write; update false leaves redrawing to the caller.
        Rect rect = getCropState().getCropRect();
        if (x != 0) { rect.left += x;   }
        if (y != 0) { rect.bottom += y; }
        if (update) { getHost().invalidateView(); }
    }

    @Override
    public void draw(Canvas canvas) {
        // The vertical arm runs up by the arm length and starts half a stroke below the corner,
        // e.g. 2 px for a 4 px stroke, so it covers the outer end of the horizontal arm.
        canvas.drawLine(getX(), getY() + Math.round(getStrokeWidth() / 2f), getX(), getY() - getArmLength(), getPaint());
        // The horizontal arm runs right by the arm length, starting half a stroke left of the
        // corner.
        canvas.drawLine(getX() - Math.round(getStrokeWidth() / 2f), getY(), getX() + getArmLength(), getY(), getPaint());
    }

}
