/*
 * Lets the user drag the right side of the crop rectangle. hitTest accepts touches within the
 * touch radius of the right edge and between the zones of its start and end corners. onDrag clamps
 * the requested horizontal move, and moveBy then shifts the right of the shared crop rect and
 * redraws the host.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Rect;

import com.pelmetor.cropper.core.CropViewBase;

public class RightEdgeHandle extends EdgeHandle {

    public RightEdgeHandle(CropViewBase host) {
        super(host);
    }

    @Override
    public int getEdgePosition() {
        return getCropState().getCropRect().right;
    }

    @Override
    public boolean hitTest(float x, float y) {
        boolean matchX = x >= getEdgePosition() - getTouchRadius() && x <= getEdgePosition() + getTouchRadius(); 
        boolean matchY = y >= getStartHandle().getY() + getStartHandle().getTouchRadius()
                      && y <= getEndHandle().getY() - getEndHandle().getTouchRadius();
        return matchX && matchY;
    }
    
    @Override
    public void onDrag(float x, float y) {
        Rect viewRect = getCropView().getBounds();
        Rect imageRect = getCropView().getImageLayer().getBounds();
        
        // Example: right at 300 and x of 80 gives 380; with view right 400 and image right 350,
        // maxX is 350, so dx is cut to 50.
        int desiredX = Math.round(getEdgePosition() + x);
        // Smallest x allowed for the right: the left edge, plus the arm lengths of both end
        // corners, plus the handle margin.
        int minX = getCropState().getLeftHandle().getEdgePosition() 
                  + getEndHandle().getArmLength()
                  + getCropState().getHandleMargin()
                  + getEndHandle().getVerticalEdge().getEndHandle().getArmLength();
        // The right limit is the smaller of the view and image right sides.
        int maxX = Math.min(viewRect.right, imageRect.right);

        float dx = x;
        if (desiredX < minX) { dx = minX - getEdgePosition(); }
        if (desiredX > maxX) { dx = maxX - getEdgePosition(); }
        moveBy(Math.round(dx), true);
    }
    
    /**
     * Takes an already clamped offset; update false leaves redrawing to the caller.
     */
    public void moveBy(int x, boolean update) {
        if (x != 0) { getCropState().getCropRect().right += x; }
        if (update) { getHost().invalidateView(); }
    }
}
