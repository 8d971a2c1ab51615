/*
 * A crop view that animates rotation, rescaling and re-centring instead of applying them at once.
 * rotateBy, centerImage and recenter each start a 300 ms ValueAnimator. Its listener rebuilds the
 * image matrix and crop rect on each frame from a snapshot taken by updateMatrices. The listeners
 * then chain: a finished rotation calls centerImage, and a finished scale calls recenter, which
 * may start a translation. Each animator and its listener are created on first use and reused
 * afterwards.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.pelmetor.cropper.core.CropView;

public class CropAnimator extends CropView {
    
    /**
     * Holds the animator most recently started by any of the three entry points.
     */
    private Animator              animator;
    
    private Animator              translateAnimator;
    private TranslateListener     translateListener;
    private Animator              scaleAnimator;
    private ScaleListener         scaleListener;
    private Animator              rotateAnimator;
    private RotationListener      rotateListener;

    /**
     * These are package-private so the listeners can use them. baseMatrix and baseRect hold the
     * state when an animation starts, and every frame rebuilds from them so per-frame transforms
     * don't accumulate.
     */
    Matrix                baseMatrix;
    Rect                  baseRect;
    /**
     * Scratch matrix that the listeners refill on each frame with the partial transform.
     */
    Matrix                tempMatrix;

    public CropAnimator() {
        super();
        baseMatrix = new Matrix();
        baseRect = new Rect();
        tempMatrix = new Matrix();
    }

    @Override
    protected void rotateBy(int degrees) {
        if (isEnabled()) {
            // Reduced modulo 360, so 360 or 720 start nothing; negative angles keep their sign.
            degrees = degrees % 360;
            if (degrees != 0) {
                // The rotation pivots on the centre of this view's bounds.
                Rect crop = getBounds();
                animator = animateRotate(degrees, crop.centerX(), crop.centerY());
                animator.start();
            }
        }
    }
    
    @Override
    public void centerImage() {
        if (isEnabled()) {
            // Clears the inherited transform so computeScale fills it fresh for the current
            // layout.
            transform.reset();
            computeScale();
            // A scale within 1 percent of 1 counts as none, and only the offset is corrected. For
            // example, 1.005 goes straight to recenter.
            if (transform.scale > 1.01f || transform.scale < 0.99f) {
                Rect crop = getCropState().getCropRect();
                // The scale pivots on the centre of the crop rect rather than the view.
                animator = animateScale(transform.scale, crop.centerX(), crop.centerY());
                animator.start();
            } else {
                recenter();
            }
        }
    }
    
    @Override
    public void recenter() {
        if (isEnabled()) {
            transform.reset();
            computeOffset();
            // Nothing animates when both offsets are zero.
            if (transform.dx != 0 || transform.dy != 0) {
                animator = animateTranslate(transform.dx, transform.dy);
                animator.start();
            }
        }
    }

    protected Animator animateTranslate(int x, int y) {
        if (translateAnimator == null) {
            // The int value is not used; the scale and rotation listeners derive progress from
            // play time over duration.
            translateAnimator = ValueAnimator.ofInt(0).setDuration(300);
            translateListener = new TranslateListener(this);
            translateAnimator.addListener(translateListener);
            ((ValueAnimator) translateAnimator).addUpdateListener(translateListener);
        }
        // The target is stored before the caller starts the returned animator.
        translateListener.startTranslation(x, y);
        return translateAnimator;
    }
    
    protected Animator animateScale(float scale, int pivotX, int pivotY) {
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofInt(0).setDuration(300);
            scaleListener = new ScaleListener(this);
            scaleAnimator.addListener(scaleListener);
            ((ValueAnimator) scaleAnimator).addUpdateListener(scaleListener);
        }
        scaleListener.startScale(scale, pivotX, pivotY);
        return scaleAnimator;
    }

    protected Animator animateRotate(int degrees, int pivotX, int pivotY) {
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofInt(0).setDuration(300);
            rotateListener = new RotationListener(this);
            rotateAnimator.addListener(rotateListener);
            ((ValueAnimator) rotateAnimator).addUpdateListener(rotateListener);
        }
        if (rotateListener == null) {
            rotateListener = new RotationListener(this);
        }
        rotateListener.startRotation(degrees, pivotX, pivotY);
        return rotateAnimator;
    }
    
    /**
     * Takes the snapshot that each frame starts from. The listeners call this from their start
     * methods, before the animator begins.
     */
    protected void updateMatrices() {
        baseRect.set(getCropState().getCropRect());
        baseMatrix.set(getImageLayer().getMatrix());
    }
}
