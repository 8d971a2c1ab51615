/*
 * Lets the user drag the top side of the crop rectangle. hitTest accepts touches within the touch
 * radius of the top edge and between the zones of its start and end corners. onDrag clamps the
 * requested vertical move, and moveBy then shifts the top of the shared crop rect and redraws the
 * host when strict is set.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Rect;

import com.pelmetor.cropper.core.CropViewBase;

public class TopEdgeHandle extends EdgeHandle {

    public TopEdgeHandle(CropViewBase host) {
        super(host);
    }

    @Override
    public int getEdgePosition() {
        return getCropState().getCropRect().top;
    }

    @Override
    public boolean hitTest(float x, float y) {
        boolean matchY = y >= getEdgePosition() - getTouchRadius() && y <= getEdgePosition() + getTouchRadius(); 
        boolean matchX = x >= getStartHandle().getX() + getStartHandle().getTouchRadius()
                && x <= getEndHandle().getX() - getEndHandle().getTouchRadius();
        return matchY && matchX;
    }
    
    @Override
    public void onDrag(float x, float y) {
        Rect viewRect = getCropView().getBounds();
        Rect imageRect = getCropView().getImageLayer().getBounds();
        
        // Example: top at 100 and y of -50 gives 50; with view top 0 and image top 80, minY is 80,
        // so dy is cut to -20.
        int desiredY = Math.round(getEdgePosition() + y);

        // The top limit is the lower of the view and image top sides.
        int minY = Math.max(viewRect.top, imageRect.top);
        // Largest y allowed for the top: the bottom edge, minus the arm lengths of both end
        // corners, minus the handle margin.
        int maxY = getCropState().getBottomHandle().getEdgePosition() 
                   - getEndHandle().getArmLength()
                   - getCropState().getHandleMargin()
                   - getEndHandle().getVerticalEdge().getEndHandle().getArmLength();
        
        float dy = y;
        if (desiredY < minY) { dy = minY - getEdgePosition(); }
        if (desiredY > maxY) { dy = maxY - getEdgePosition(); }
        moveBy(Math.round(dy), true);
    }

    /**
     * Takes an already clamped offset; strict false leaves redrawing to the caller.
     */
    public void moveBy(int y, boolean strict) {
        if (y != 0) { getCropState().getCropRect().top += y; }
        if (strict) { getHost().invalidateView(); }
    }
}
