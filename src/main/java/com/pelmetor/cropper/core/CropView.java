/*
 * Assembles a cropping scene from an image layer and a control layer, which holds the mask and the
 * crop overlay. It fits the image around the crop rectangle. Every layout operation resets the
 * shared transform, computes a scale or offset, builds a matrix, and post-concatenates that same
 * matrix onto both the image matrix and the crop state so the two stay aligned. setup must run
 * first, because it creates the config and layers that every other method uses. Absolute touch
 * positions are converted into per-move deltas before being forwarded.
 */
package com.pelmetor.cropper.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pelmetor.cropper.handle.ControlLayer;
import com.pelmetor.cropper.handle.CropMask;
import com.pelmetor.cropper.handle.CropOverlay;
import com.pelmetor.cropper.handle.ImageLayer;

public class CropView extends CropViewBase {
    private PointF lastPoint = new PointF();
    private ImageLayer imageLayer;
    private CropOverlay cropState;
    private CropperConfig config;

    protected CropTransform transform = new CropTransform();

    public void setup(Context context, CropperConfig config){
        // A null config falls back to the defaults built from the context.
        this.config = config == null ? CropperConfig.create(context) : config;

        initLayers();
    }

    /**
     * The image layer is added first, so it is drawn underneath and hit-tested first. Inside the
     * control layer, the mask is added before the crop overlay so the overlay paints on top of it.
     */
    protected void initLayers() {
        ImageLayer imageLayer = new ImageLayer(this);
        this.imageLayer = imageLayer;
        ControlLayer controlLayer = new ControlLayer(this);
        CropOverlay cropState = CropOverlay.create(this);
        this.cropState = cropState;

        controlLayer.addChild(new CropMask(this));
        controlLayer.addChild(cropState);

        this.addLayer(imageLayer);
        this.addLayer(controlLayer);
    }


    @Override
    public void onPress(float x, float y) {
        // Records the press point before dispatching, so the first onDrag delta is measured from
        // the press.
        lastPoint.set(x, y);
        super.onPress(x, y);
    }

    @Override
    public void release() {
        super.release();
        lastPoint.set(-1, -1);
    }

    @Override
    public void onDrag(float x, float y) {
        // Converts an absolute position into a delta. For example, a press at (100, 50) followed
        // by a move to (110, 45) forwards (10, -5).
        super.onDrag(x - lastPoint.x, y - lastPoint.y);
        lastPoint.set(x, y);
    }

    /**
     * The image layer is always reset. The crop rectangle and matrices are recomputed, and the
     * view redrawn, only when both the view bounds and the image bounds are non-empty.
     */
    public void updateLayout() {
        imageLayer.reset();

        Rect canvas = getBounds();
        Rect image = imageLayer.getBounds();
        if(!canvas.isEmpty() && !image.isEmpty()) {
            cropState.resetCropRect();
            transform.reset();
            computeOffset();

            // The transform was just reset, so this matrix contains only the translation from
            // computeOffset.
            Matrix matrix = transform.getMatrix();
            Matrix imageMatrix = imageLayer.getMatrix();
            imageMatrix.postConcat(matrix);
            cropState.applyMatrix(matrix);
            invalidateView();
        }
    }

    @Override
    protected void onBoundsChanged(int left, int top, int right, int bottom) {
        updateLayout();
    }

    /**
     * Works in two passes. It first scales about the crop centre, then computes the offset again,
     * because scaling has already moved the image and crop bounds.
     */
    public void centerImage() {
        transform.reset();

        computeScale();

        Matrix scaleMatrix = transform.buildMatrix(cropState.getCropRect().centerX(), cropState.getCropRect().centerY());
        imageLayer.getMatrix().postConcat(scaleMatrix);
        cropState.applyMatrix(scaleMatrix);

        transform.reset();
        computeOffset();

        Matrix moveMatrix = transform.getMatrix();
        imageLayer.getMatrix().postConcat(moveMatrix);
        cropState.applyMatrix(moveMatrix);

        invalidateView();
    }

    public void recenter() {
        transform.reset();
        computeOffset();

        moveImage(transform.dx, transform.dy, true);
    }

    /**
     * Rotates about the crop centre and adds the degrees to the layer's stored rotation, which
     * cropBitmap reads later. It then rescales and re-offsets from the updated crop rectangle,
     * applying each matrix to the image and crop state in turn.
     */
    protected void rotateBy(int degrees) {
        Rect oldRect = cropState.getCropRect();
        transform.reset();
        transform.setRotation(degrees);
        Matrix rotateMatrix = transform.buildMatrix(oldRect.centerX(), oldRect.centerY());

        imageLayer.getMatrix().postConcat(rotateMatrix);
        imageLayer.setRotation(imageLayer.getRotation() + degrees);

        cropState.applyMatrix(rotateMatrix);

        Rect scaleRect = cropState.getCropRect();
        transform.reset();
        computeScale();
        Matrix scaleMatrix = transform.buildMatrix(scaleRect.centerX(), scaleRect.centerY());
        imageLayer.getMatrix().postConcat(scaleMatrix);
        cropState.applyMatrix(scaleMatrix);

        cropState.getCropRect();
        transform.reset();
        computeOffset();

        Matrix centerMatrix = transform.getMatrix();
        imageLayer.getMatrix().postConcat(centerMatrix);
        cropState.applyMatrix(centerMatrix);

        invalidateView();
    }

    /**
     * The image and the crop rectangle move by the same delta. The notify flag is passed only to
     * the crop state.
     */
    public void moveImage(final int dx, final int dy, final boolean notify) {
        imageLayer.translate(dx, dy, false);

        cropState.moveCropRect(dx, dy, notify);
    }

    public void rotateClockwise() {
        rotateBy(90);
    }

    /**
     * Returns null when there is no drawable, or when the crop rectangle in image coordinates does
     * not overlap the drawable's intrinsic bounds. Note that intersect narrows crop in place.
     */
    public Bitmap cropBitmap() {
        Drawable d = imageLayer.getImage();
        Bitmap bitmap = null;
        if(d != null) {
            Rect crop = cropState.getCropRectOnImage();
            if(crop.intersect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()) && !crop.isEmpty()) {
                int cx = 0;
                int cy = 0;
                // Quarter-turn rotations swap the output dimensions. For example, a 300x200 crop
                // on an image rotated by 90 degrees yields a 200x300 bitmap.
                switch(imageLayer.getRotation()) {
                    case -270:
                    case -90:
                    case 90:
                    case 270:
                        cx = crop.height();
                        cy = crop.width();
                        break;
                    case -180:
                    case 0:
                    case 180:
                        cx = crop.width();
                        cy = crop.height();
                }

                // The RGB_565 format has no alpha channel.
                bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.RGB_565);
                Rect clip = cropState.getCropRect();
                // Copies the image matrix so the layer's own matrix is left unchanged. The copy is
                // shifted so the on-screen crop corner lands at the origin, then scaled from
                // screen pixels to output pixels. For example, with clip width 150 and cx 300, the
                // scale is 2.
                Matrix matrix = new Matrix(imageLayer.getMatrix());
                matrix.postTranslate((float) -clip.left, (float) -clip.top);
                matrix.postScale((float) cx / clip.width(), (float) cx / clip.width());

                Canvas canvas = new Canvas(bitmap);
                canvas.concat(matrix);
                d.draw(canvas);
            }
        }

        return bitmap;
    }

    /**
     * Targets a crop size halfway between cropRatio and shadowRatio of the canvas. With a
     * 1000-pixel-wide canvas, 0.45 and 0.75 give a minimum of 450, a maximum of 750 and a target
     * of 600, so an 800-pixel-wide crop gets ds = 600/800 = 0.75. The result is then clamped so
     * that the current width ratio times ds stays between the image layer's fitScale and getScale.
     * The lower clamp is applied last, so it wins if the two conflict.
     */
    protected void computeScale() {
        Rect canvasBounds = getBounds();
        Rect crop = cropState.getCropRect();
        float scale = imageLayer.getWidthRatio();
        int maxWidth = Math.round(config.getShadowRatio() * (float)canvasBounds.width());
        int minWidth = Math.round(config.getCropRatio() * (float)canvasBounds.width());
        int maxHeight = Math.round(config.getShadowRatio() * (float)canvasBounds.height());
        int minHeight = Math.round(config.getCropRatio() * (float)canvasBounds.height());
        float ds = 1.0F;
        // When the crop is too small in both dimensions, its longer side sets the factor.
        if(crop.width() < minWidth && crop.height() < minHeight) {
            if(crop.width() > crop.height()) {
                ds = (float)(maxWidth + minWidth) / 2.0F / crop.width();
            } else {
                ds = (float)(maxHeight + minHeight) / 2.0F / crop.height();
            }
        } else if(crop.width() > maxWidth) {
            ds = (float)(maxWidth + minWidth) / 2.0F / crop.width();
        } else if(crop.height() > maxHeight) {
            ds = (float)(maxHeight + minHeight) / 2.0F / crop.height();
        }

        float minScale = imageLayer.fitScale();
        if(scale * ds > imageLayer.getScale()) {
            ds = imageLayer.getScale() / scale;
        }

        if(scale * ds < minScale) {
            ds = minScale / scale;
        }

        transform.scale = ds;
    }

    /**
     * First pushes the crop rectangle at least the inset margin inside the canvas, limited so the
     * image edge does not go past the canvas edge. For example, crop.left 10, minX 50 and
     * image.left -100 give dx 40, but with image.left -20 they give dx 20. Then, on each axis, an
     * image smaller than the canvas is centred, overriding the earlier shift. A larger image is
     * shifted so no gap is left at either edge. The result is stored as a pure translation.
     */
    protected void computeOffset() {
        Rect crop = cropState.getCropRect();
        Rect canvasBounds = getBounds();
        Rect canvasImage = imageLayer.getBounds();
        int minX = Math.round(cropState.getInsetRatioX() * (float)canvasBounds.width());
        int minY = Math.round(cropState.getInsetRatioY() * (float)canvasBounds.height());
        int dx = 0;
        int dy = 0;
        if(crop.left + dx < canvasBounds.left + minX) {
            dx += canvasBounds.left - Math.max(crop.left + dx - minX, canvasImage.left);
        }

        if(crop.right + dx > canvasBounds.right - minX) {
            dx += canvasBounds.right - Math.min(crop.right + dx + minX, canvasImage.right);
        }

        if(crop.top + dy < canvasBounds.top + minY) {
            dy += canvasBounds.top - Math.max(crop.top + dy - minY, canvasImage.top);
        }

        if(crop.bottom + dy > canvasBounds.bottom - minY) {
            dy += canvasBounds.bottom - Math.min(crop.bottom + dy + minY, canvasImage.bottom);
        }

        if(canvasImage.width() < canvasBounds.width()) {
            dx += canvasBounds.left + Math.round((float)(canvasBounds.width() - canvasImage.width()) / 2.0F) - (canvasImage.left + dx);
        } else {
            if(canvasImage.left + dx > canvasBounds.left) {
                dx += canvasBounds.left - (canvasImage.left + dx);
            }

            if(canvasImage.right + dx < canvasBounds.right) {
                dx += canvasBounds.right - (canvasImage.right + dx);
            }
        }

        if(canvasImage.height() < canvasBounds.height()) {
            dy += canvasBounds.top + Math.round((float)(canvasBounds.height() - canvasImage.height()) / 2.0F) - (canvasImage.top + dy);
        } else {
            if(canvasImage.top + dy > canvasBounds.top) {
                dy += canvasBounds.top - (canvasImage.top + dy);
            }

            if(canvasImage.bottom + dy < canvasBounds.bottom) {
                dy += canvasBounds.bottom - (canvasImage.bottom + dy);
            }
        }

        transform.setTranslation(dx, dy);
    }

    /**
     * Does nothing before setup, because the image layer does not exist yet.
     */
    public void setImage(Drawable image) {
        if(imageLayer != null) {
            imageLayer.setImage(image);
            updateLayout();
        }

    }

    public ImageLayer getImageLayer() {
        return this.imageLayer;
    }

    public CropOverlay getCropState() {
        return cropState;
    }

    public CropperConfig getConfig() {
        return this.config;
    }
}
