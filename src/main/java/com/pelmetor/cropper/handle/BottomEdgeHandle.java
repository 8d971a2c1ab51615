/*
 * Lets the user drag the bottom side of the crop rectangle. hitTest accepts touches within the
 * touch radius of the bottom edge and between the touch zones of its corners. onDrag clamps the
 * requested vertical move, and moveBy then shifts the bottom of the shared crop rect and redraws
 * the host.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Rect;

import com.pelmetor.cropper.core.CropViewBase;

public class BottomEdgeHandle extends EdgeHandle {

    public BottomEdgeHandle(CropViewBase host) {
        super(host);
    }

    @Override
    public int getEdgePosition() {
        return getCropState().getCropRect().bottom;
    }

    @Override
    public boolean hitTest(float x, float y) {
        boolean matchY = y >= getEdgePosition() - getTouchRadius() && y <= getEdgePosition() + getTouchRadius(); 
        boolean matchX = x >= getEndHandle().getX() + getEndHandle().getTouchRadius() 
                      && x <= getStartHandle().getX() - getStartHandle().getTouchRadius();
        return matchY && matchX;
    }

    @Override
    public void onDrag(float x, float y) {
        Rect viewRect = getCropView().getBounds();
        Rect imageRect = getCropView().getImageLayer().getBounds();
        
        // y is an offset from the current edge. Example: bottom at 500 and y of 40 gives 540; with
        // view bottom 520 and image bottom 600, maxY is 520, so dy is cut to 20.
        int desiredY = Math.round(getEdgePosition() + y);
        // Smallest y allowed for the bottom: the top edge, plus the arm lengths of the corners at
        // both ends, plus the handle margin, so opposing arms never overlap.
        int minY = getCropState().getTopHandle().getEdgePosition() 
                  + getEndHandle().getArmLength()
                  + getCropState().getHandleMargin()
                  + getEndHandle().getVerticalEdge().getEndHandle().getArmLength();
        int maxY = Math.min(viewRect.bottom, imageRect.bottom);
        
        float dy = y;
        // An out-of-range request lands exactly on the limit instead of being rejected.
        if (desiredY < minY) { dy = minY - getEdgePosition(); }
        if (desiredY > maxY) { dy = maxY - getEdgePosition(); }
        moveBy(Math.round(dy), true);
    }
    
    /**
     * Takes an already clamped offset; a zero offset skips the write, and update false leaves
     * redrawing to the caller.
     */
    public void moveBy(int y, boolean update) {
        if (y != 0) { getCropState().getCropRect().bottom += y; }
        if (update) { getHost().invalidateView(); }
    }
}
