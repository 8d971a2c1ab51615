/*
 * Shared base for the four crop corner handles. Subclasses report their position and their min and
 * max limits. This class tests hits in a square zone, clamps each drag axis against those limits,
 * styles a lazily built Paint from the config and the state flags, and re-centres the image on
 * release. Corners are linked to edges through attach here and through setHorizontalEdge, which
 * EdgeHandle.attach calls.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.pelmetor.cropper.core.CropSelector;
import com.pelmetor.cropper.core.CropViewBase;
import com.pelmetor.cropper.core.CropperConfig;

public abstract class CornerHandle extends CropSelector {
    
    /**
     * This is the edge that ends at this corner, set when EdgeHandle.attach links it.
     */
    private EdgeHandle   horizontalEdge;
    /**
     * This is the edge that starts at this corner, set by attach. Edge handles follow it to read
     * the arm length of the far corner.
     */
    private EdgeHandle   verticalEdge;

    private Point        anchor;
    
    private int          armLength;
    private int          touchRadius;
    private int          strokeWidth;
    private int          normalColor;
    private int          activeColor;
    
    private Paint        paint;

    public CornerHandle(CropViewBase host) {
        super(host);
        anchor = new Point();
        loadConfig();
    }
    
    /**
     * Called from the constructor, so the crop view's config must exist before any corner is
     * created.
     */
    protected void loadConfig() {
        CropperConfig config = getCropView().getConfig();
        setStrokeWidth(config.getLineWidth());
        setArmLength(config.getHandleWidth());
        setTouchRadius(config.getHandleLength());
        setNormalColor(config.getHandleColor());
        setActiveColor(config.getLineColor());
    }

    @Override
    public boolean hitTest(float x, float y) {
        // The hit zone is a square of side twice the touch radius centred on the corner. For
        // example, radius 20 at (100, 100) accepts x and y from 80 to 120.
        boolean hitX = x <= getX() + getTouchRadius() && x >= getX() - getTouchRadius(); 
        boolean hitY = y <= getY() + getTouchRadius() && y >= getY() - getTouchRadius(); 
        return hitX && hitY;
    }
    
    @Override
    public void onDrag(float x, float y) {
        Rect imageRect = getCropView().getImageLayer().getBounds();
        Rect viewRect = getHost().getBounds();
        
        // x and y are offsets from the current position; adding them gives the requested corner
        // position.
        int posX = Math.round(getX() + x);
        int posY = Math.round(getY() + y);

        // The limits are read once per drag step, so they reflect the crop rect before this move.
        int minX = minX(viewRect, imageRect);
        int maxX = maxX(viewRect, imageRect);
        int minY = minY(viewRect, imageRect);
        int maxY = maxY(viewRect, imageRect);
        
        float dx = x; 
        float dy = y;
        // Each axis that would pass its limit is cut to land exactly on it, while the other axis
        // moves freely. Example: getX 50, x of -30 and minX 40 give dx -10.
        if (posX < minX) { dx = minX - getX(); }
        if (posX > maxX) { dx = maxX - getX(); }
        if (posY < minY) { dy = minY - getY(); }
        if (posY > maxY) { dy = maxY - getY(); }
        
        moveCorner(Math.round(dx), Math.round(dy), true);
    }
    
    @Override
    public void onRelease() {
        super.onRelease();
        // Once the resize ends, the image is rescaled or moved to suit the new crop.
        getCropView().centerImage();
    }

    public void setHorizontalEdge(EdgeHandle horizontalEdge) {
        this.horizontalEdge = horizontalEdge;
    }
    
    public void setVerticalEdge(EdgeHandle verticalEdge) {
        this.verticalEdge = verticalEdge;
    }
    
    public EdgeHandle getVerticalEdge() {
        return verticalEdge;
    }
    
    /**
     * Links both ways and returns the edge so calls can chain, e.g.
     * corner.attach(edge).attach(nextCorner).
     */
    public EdgeHandle attach(EdgeHandle edge) {
        setVerticalEdge(edge);
        edge.setStartHandle(this);
        return edge;
    }
    
    public void setTouchRadius(int radius) {
        touchRadius = radius;
    }
    
    public int getTouchRadius() {
        return touchRadius;
    }

    public void setArmLength(int length) {
        armLength = length;
    }

    public int getArmLength() {
        return armLength;
    }
    
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }
    
    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }
    
    public void setActiveColor(int color) {
        activeColor = color;
    }

    public Paint getPaint() {
        // Built on first use; the stroke width is read only then, so later setStrokeWidth calls
        // don't reach an existing paint.
        if (paint == null) { 
            paint = new Paint();
            paint.setStrokeWidth(getStrokeWidth());
        }

        // The colour is reapplied from the state flags on each call. If flags 1 and 2 are both
        // set, the active colour wins because it is set last; with neither set, the previous
        // colour stays.
        if (hasFlag(1))  { paint.setColor(normalColor); }
        if (hasFlag(2))  { paint.setColor(activeColor); }

        return paint;
    }

    public abstract int minX(Rect viewRect, Rect imageRect);
    public abstract int maxX(Rect viewRect, Rect imageRect);
    public abstract int minY(Rect viewRect, Rect imageRect);
    public abstract int maxY(Rect viewRect, Rect imageRect);
    public abstract void moveCorner(int x, int y, boolean strict);
    public abstract int getX();
    public abstract int getY();
}
