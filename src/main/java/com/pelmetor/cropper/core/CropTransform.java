/*
 * Holds a rotation, uniform scale and integer translation, and turns them into one reusable
 * android Matrix. The rotation and scale pivot on a chosen point.
 */
package com.pelmetor.cropper.core;

import android.graphics.Matrix;

/**
先绕轴点旋转，再绕轴点缩放，最后平移
 */
public class CropTransform {
    /**
     * A single Matrix instance is shared by every buildMatrix call. Each call resets and refills
     * it, so callers must use the result before building again.
     */
    private Matrix matrix = new Matrix();
    public int dx;
    public int dy;
    public float scale;
    public int rotation;

    public void reset() {
        this.rotation = 0;
        this.dy = 0;
        this.dx = 0;
        this.scale = 1.0F;
    }

    /**
     * Sets the absolute angle in degrees rather than adding to the current one.
     */
    public void setRotation(int dr) {
        rotation = dr;
    }

    public void setTranslation(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public Matrix getMatrix() {
        return this.buildMatrix(0, 0);
    }

    /**
     * Steps that would be identity are skipped: rotations that are a multiple of 360, a scale of
     * exactly 1, and a zero translation. For example, rotation 90, scale 1 and dx 10 give a rotate
     * about (cx, cy) followed by a move of 10 along x.
     */
    public Matrix buildMatrix(int cx, int cy) {
        Matrix m = this.matrix;
        m.reset();
        if(rotation % 360 != 0) {
            m.postRotate((float)rotation, (float)cx, (float)cy);
        }

        if(scale != 1.0) {
            m.postScale(scale, scale, (float)cx, (float)cy);
        }

        if(dx != 0 || dy != 0) {
            m.postTranslate((float)dx, (float)dy);
        }

        return m;
    }

    @Override
    public String toString() {
        return "[dx=" + this.dx + ", dy=" + this.dy + ", ds=" + this.scale + "]";
    }
}
