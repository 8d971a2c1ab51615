/*
 * Drives one animated rescale for a CropAnimator. startScale records the target factor and pivot
 * and snapshots the state. Each frame scales the image matrix and the crop rect from that snapshot
 * by a factor moving linearly from 1 to the target. At the end, recenter corrects the remaining
 * offset.
 */
package com.pelmetor.cropper.handle;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ScaleListener extends CropAnimatorListener {

    private float       scale;
    private int         pivotX;
    private int         pivotY;

    final CropAnimator  owner;

    public ScaleListener(CropAnimator owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * @param scale   - Scale factor to be applied.
     * @param pivotX  - X-Coordinate of pivot point (crop center).
     * @param pivotY  - Y-Coordinate of pivot point (crop center).
     */
    public void startScale(float scale, int pivotX, int pivotY) {
        this.scale = scale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        owner.updateMatrices();
    }
    
    /**
     * @param  animator - Animation object containing animation parameter values.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Linear from 1 to the target. Example: scale 2 at 150 of 300 ms played gives 1.5.
        float factor = 1 + (animator.getCurrentPlayTime() / (float) animator.getDuration() * (scale - 1));
        // Clamps overshoot past the target once play time exceeds the duration, whether shrinking
        // or growing.
        if (factor < 1 && factor < scale) { factor = scale; }
        if (factor > 1 && factor > scale) { factor = scale; }
        // A factor of exactly 1 changes nothing, so the frame is skipped.
        if (factor != 1) {
            owner.tempMatrix.reset();
            owner.tempMatrix.setScale(factor, factor, pivotX, pivotY);
            // Restored to the snapshot before applying, so frames don't multiply together.
            owner.getImageLayer().getMatrix().set(owner.baseMatrix);
            owner.getImageLayer().getMatrix().postConcat(owner.tempMatrix);
            owner.getCropState().getCropRect().set(owner.baseRect);
            owner.getCropState().applyMatrix(owner.tempMatrix);
            owner.invalidateView();
        }
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // With the scale finished, the offset is corrected next, which may start a translation.
        owner.recenter();
    }
}
