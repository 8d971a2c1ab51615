/*
 * Drives one animated rotation for a CropAnimator. startRotation records the angle and pivot and
 * snapshots the state. Each frame rotates both the image matrix and the crop rect from that
 * snapshot by the elapsed share of the angle. At the end, the image's recorded rotation is updated
 * and the view re-centred.
 */
package com.pelmetor.cropper.handle;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class RotationListener extends CropAnimatorListener {
    
    private int         degrees;
    private int         pivotX;
    private int         pivotY;

    final CropAnimator  owner;

    public RotationListener(CropAnimator owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * @param  degrees - Angle to rotate by.
     * @param  pivotX  - X-Coordinate of pivot point.
     * @param  pivotY  - Y-Coordinate of pivot point.
     */
    public void startRotation(int degrees, int pivotX, int pivotY) {
        // Reduced modulo 360 with its sign kept; the owner's snapshot is taken right after.
        this.degrees = degrees % 360;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        owner.updateMatrices();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Progress is linear in play time. Example: 90 degrees with 100 of 300 ms played gives 30.
        // The clamp below stops overshoot once play time passes the duration.
        int dx = Math.round(animator.getCurrentPlayTime() / (float) animator.getDuration() * degrees);
        if (Math.abs(dx) > Math.abs(degrees)) { dx = degrees; }
        if (dx != 0) {
            owner.tempMatrix.reset();
            owner.tempMatrix.setRotate(dx, pivotX, pivotY);
            // The matrix is restored to the snapshot first, so each frame applies the partial
            // angle once rather than compounding.
            owner.getImageLayer().getMatrix().set(owner.baseMatrix);
            owner.getImageLayer().getMatrix().postConcat(owner.tempMatrix);
            // The crop rect rotates from its own snapshot by the same temporary matrix, so it
            // stays aligned with the image.
            owner.getCropState().getCropRect().set(owner.baseRect);
            owner.getCropState().applyMatrix(owner.tempMatrix);
            owner.invalidateView();
        }
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
        // Updated before centerImage so the re-centring runs with the new orientation recorded.
        owner.getImageLayer().setRotation(owner.getImageLayer().getRotation() + degrees);
        super.onAnimationEnd(animator);
        owner.centerImage();
    }
    
}
