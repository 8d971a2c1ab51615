/*
 * Holds the image being cropped and places it through a matrix. draw paints the drawable through
 * that matrix, getBounds maps its intrinsic rectangle through it, and translate, scaleAt and reset
 * change it. Rotation is tracked as a degree count separately from the matrix. The rotated width
 * and height swap the intrinsic sides for quarter turns, so fitScale can size the image to the
 * crop view's bounds.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.pelmetor.cropper.core.CropSelector;
import com.pelmetor.cropper.core.CropViewBase;

public class ImageLayer extends CropSelector {

    private Drawable       image;
    private float          scale;
    
    /**
     * Maps the image to the view. The animation listeners overwrite it directly through getMatrix.
     */
    private Matrix         matrix;
    /**
     * The same Rect is reused for every getBounds result, so a caller keeping it sees it change on
     * the next call.
     */
    private Rect           bounds;
    private RectF          mappedBounds;

    /**
     * Stored modulo 360; only 0 and multiples of 90 give nonzero rotated sizes.
     */
    private int            rotation = 0;

    public ImageLayer(CropViewBase host) {
        super(host);
        matrix = new Matrix();
        bounds = new Rect();
        mappedBounds = new RectF();
        loadImage();
    }

    protected void loadImage() {
        setScale(getCropView().getConfig().getMaxScale());
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable image = getImage();
        if (image != null) {
            // save and restore confine the matrix to this drawable, so later layers draw on an
            // unchanged canvas.
            canvas.save();
            canvas.concat(matrix);
            image.draw(canvas);
            canvas.restore();
        }
    }
    
    public Drawable getImage() {
        return image;
    }
    
    public Matrix getMatrix() {
        return matrix;
    }

    public void setImage(Drawable image) {
        this.image = image;
        if (this.image != null) {
            // Bounds start at the origin at intrinsic size, so the matrix alone positions and
            // scales the image.
            this.image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            if (this.image instanceof BitmapDrawable) {
                BitmapDrawable bitmap = (BitmapDrawable) this.image;
                // Clearing the gravity keeps the bitmap drawn exactly at its bounds instead of
                // positioned by gravity within them.
                if (bitmap.getGravity() != Gravity.NO_GRAVITY) { bitmap.setGravity(Gravity.NO_GRAVITY); }
            }
        }
    }
    
    public void reset() {
        // Rotation returns to 0 so the rotated sizes used below are the unrotated sides.
        setRotation(0);
        matrix.reset();
        // After the reset, the bounds equal the intrinsic size, so the ratio is 1 and the factor
        // fits the image to the crop view. A fit of 0 is skipped by scaleAt.
        scaleBy(fitScale() / getWidthRatio(), false);
    }
    
    public void translate(float dx, float dy, boolean update) {
        // postTranslate applies after the existing transform, so the offsets are in mapped
        // coordinates, independent of the current scale.
        if (dx != 0 || dy != 0) { matrix.postTranslate(dx, dy); }
        if (update) { getHost().invalidateView(); }
    }

    public void scaleAt(float factor, float originX, float originY, boolean update) {
        // Nonpositive factors are ignored, which also filters out the 0 that fitScale returns when
        // there is nothing to fit.
        if (factor > 0) { matrix.postScale(factor, factor, originX, originY); }
        if (update) { getHost().invalidateView(); }
    }
    
    public void scaleBy(float sf, boolean update) {
        // Scales about the origin (0, 0).
        scaleAt(sf, 0, 0, update);
    }
    
    public Rect getBounds() {
        bounds.setEmpty();
        Drawable image = getImage();
        if (image != null) {
            int intrinsicWidth = image.getIntrinsicWidth();
            int intrinsicHeight = image.getIntrinsicHeight();
            // The bounds stay empty when there is no image or its intrinsic size is unknown or
            // zero.
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                mappedBounds.set(0, 0, intrinsicWidth, intrinsicHeight);
                matrix.mapRect(mappedBounds);
                bounds.set(Math.round(mappedBounds.left), Math.round(mappedBounds.top), Math.round(mappedBounds.right), Math.round(mappedBounds.bottom));
            }
        }
        return bounds;
    }

    public void setRotation(int degrees) {
        rotation = degrees % 360;
    }
    
    public int getRotation() {
        return rotation;
    }

    public float getWidthRatio() {
        // Mapped width over rotated intrinsic width. For example, an 800 px wide image shown 400
        // px wide at rotation 0 gives 0.5.
        return (float) getBounds().width() / (float) getRotatedWidth();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
    
    public float getScale() {
        return this.scale;
    }

    public float fitScale() {
        // Example: a 400 by 300 crop and an 800 by 400 image give min(0.5, 0.75) = 0.5. The result
        // is 0 when the crop is empty or the image has no size.
        float fitScale = 0f;
        Rect crop = getCropView().getBounds();
        if (!crop.isEmpty()) {
            int width =  getRotatedWidth();
            int height = getRotatedHeight();
            if (width > 0 && height > 0) {
                fitScale = Math.min(
                    (float) crop.width()  / (float) width,
                    (float) crop.height() / (float) height
                );
            }
        }
        return fitScale;
    }
    
    public int getRotatedWidth() {
        int width = 0;
        Drawable image = getImage();
        if (image != null) {
            // Only 0 and plus or minus 90, 180 or 270 match; any other angle leaves the width at
            // 0.
            switch (rotation) {
                case 0:
                case 180: case -180:
                    width = image.getIntrinsicWidth();
                    break;
                case 90:  case -90:
                case 270: case -270:
                    width = image.getIntrinsicHeight();
            }
        }
        return width;
    }
    
    public int getRotatedHeight() {
        int height = 0;
        Drawable image = getImage();
        if (image != null) {
            // Mirrors getRotatedWidth, with the intrinsic sides swapped for quarter turns.
            switch (rotation) {
                case 0:
                case 180: case -180:
                    height = image.getIntrinsicHeight();
                    break;
                case 90:  case -90:
                case 270: case -270:
                    height = image.getIntrinsicWidth();
            }
        }
        return height;
    }
}
