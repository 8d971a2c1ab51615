/*
 * Lets the user drag the left side of the crop rectangle. hitTest accepts touches within the touch
 * radius of the left edge and between the zones of its corners. onDrag clamps the requested
 * horizontal move, and moveBy then shifts the left of the shared crop rect and redraws the host.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Rect;

import com.pelmetor.cropper.core.CropViewBase;

public class LeftEdgeHandle extends EdgeHandle {

    public LeftEdgeHandle(CropViewBase host) {
        super(host);
    }

    @Override
    public int getEdgePosition() {
        return getCropState().getCropRect().left;
    }

    @Override
    public boolean hitTest(float x, float y) {
        boolean matchX = x >= getEdgePosition() - getTouchRadius() && x <= getEdgePosition() + getTouchRadius(); 
        boolean matchY = y >= getEndHandle().getY() + getEndHandle().getTouchRadius() 
                      && y <= getStartHandle().getY() - getEndHandle().getTouchRadius();
        return matchX && matchY;
    }
    
    @Override
    public void onDrag(float x, float y) {
        Rect viewRect = getCropView().getBounds();
        Rect imageRect = getCropView().getImageLayer().getBounds();
        
        // x is an offset from the current edge. Example: left at 100 and x of -60 gives 40; with
        // view left 0 and image left 60, minX is 60, so dx is cut to -40.
        int desiredX = Math.round(getEdgePosition() + x);

        // The left limit is the further-right of the view and image left sides.
        int minX = Math.max(viewRect.left, imageRect.left);
        // Largest x allowed for the left: the right edge, minus the arm lengths of both end
        // corners, minus the handle margin.
        int maxX = getCropState().getRightHandle().getEdgePosition() 
                   - getEndHandle().getArmLength()
                   - getCropState().getHandleMargin()
                   - getEndHandle().getVerticalEdge().getEndHandle().getArmLength();
        
        float dx = x;
        if (desiredX < minX) { dx = minX - getEdgePosition(); }
        if (desiredX > maxX) { dx = maxX - getEdgePosition(); }
        moveBy(Math.round(dx), true);
    }
    
    /**
     * Takes an already clamped offset; update false leaves redrawing to the caller.
     */
    public void moveBy(int x, boolean update) {
        if (x != 0) { getCropState().getCropRect().left += x; }
        if (update) { getHost().invalidateView(); }
    }

}
