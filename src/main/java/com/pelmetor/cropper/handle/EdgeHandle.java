/*
 * Shared base for the four crop edge handles. Each edge stretches between a start corner and an
 * end corner, linked through attach here and CornerHandle.attach. It draws a line from corner to
 * corner, styles its paint from the config and the state flags, and re-centres the image on
 * release. Subclasses supply the edge position, the hit test and the drag clamping.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelmetor.cropper.core.CropSelector;
import com.pelmetor.cropper.core.CropViewBase;
import com.pelmetor.cropper.core.CropperConfig;

public abstract class EdgeHandle extends CropSelector {

    /**
     * Set by CornerHandle.attach, which makes this edge that corner's vertical edge.
     */
    private CornerHandle start;
    /**
     * Set by attach, which also makes this edge the corner's horizontal edge.
     */
    private CornerHandle end;
    
    private int          strokeWidth;
    private int          touchRadius;
    private int          normalColor;
    private int          activeColor;
    private Paint        paint;
    
    public EdgeHandle(CropViewBase host) {
        super(host);
        loadConfig();
    }
    
    /**
     * Called from the constructor, so the crop view's config must be ready before an edge is made.
     */
    protected void loadConfig() {
        CropperConfig config = getCropView().getConfig();
        setStrokeWidth(config.getFrameWidth());
        setTouchRadius(config.getCornerLength());
        setNormalColor(config.getFrameColor());
        setActiveColor(config.getCornerColor());
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Both corners must be set before drawing, since the line runs between their current
        // positions.
        canvas.drawLine(getStartHandle().getX(), getStartHandle().getY(), getEndHandle().getX(), getEndHandle().getY(), getPaint());
    }
    
    @Override
    public void onRelease() {
        super.onRelease();
        // Once the drag ends, the image is rescaled or moved to suit the new crop.
        getCropView().centerImage();
    }
    
    public void setStartHandle(CornerHandle handle) {
        start = handle;
    }
    
    public abstract int getEdgePosition();

    public void setEndHandle(CornerHandle handle) {
        end = handle;
    }

    public CornerHandle getStartHandle() {
        return start;
    }

    public CornerHandle getEndHandle() {
        return end;
    }
    
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }
    
    public void setTouchRadius(int radius) {
        touchRadius = radius;
    }
    
    public void setNormalColor(int color) {
        normalColor = color;
    }
    
    public void setActiveColor(int color) {
        activeColor = color;
    }

    public Paint getPaint() {
        // Built on first use; the stroke width is read only then.
        if (paint == null) { 
            paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
        }

        // The colour is reapplied on each call, and flag 2 overrides flag 1 when both are set.
        if (hasFlag(1))  { paint.setColor(normalColor); }
        if (hasFlag(2))  { paint.setColor(activeColor); }

        return paint;
    }
    
    /**
     * Returns the corner so links can chain with CornerHandle.attach.
     */
    public CornerHandle attach(CornerHandle handle) {
        setEndHandle(handle);
        handle.setHorizontalEdge(this);
        return handle;
    }

    public int getTouchRadius() {
        return touchRadius;
    }
}
