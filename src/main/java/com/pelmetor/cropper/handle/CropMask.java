/*
 * Paints the config's overlay colour as one filled rectangle. The rectangle is the overlap of the
 * crop view's bounds and the image's current mapped bounds.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelmetor.cropper.core.CropSelector;
import com.pelmetor.cropper.core.CropViewBase;

public class CropMask extends CropSelector {

    private Paint paint;
    private int   color;
    
    public CropMask(CropViewBase host) {
        super(host);
        loadColor();
    }
    
    protected void loadColor() {
        setColor(getCropView().getConfig().getOverlayColor());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect crop = getCropView().getBounds();
        Rect image = getCropView().getImageLayer().getBounds();
        // Intersects the two rectangles. For example, horizontal spans 0..400 and 50..500 give
        // 50..400.
        int left = Math.max(crop.left, image.left);
        int top = Math.max(crop.top, image.top);
        int right = Math.min(crop.right, image.right);
        int bottom = Math.min(crop.bottom, image.bottom);
        canvas.drawRect(left, top, right, bottom, getPaint());
    }
    
    protected Paint getPaint() {
        // The colour is read only when the paint is first made, so setColor after the first draw
        // doesn't change it.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
        }
        return paint;
    }
    
    public void setColor(int color) {
        this.color = color;
    }

}
