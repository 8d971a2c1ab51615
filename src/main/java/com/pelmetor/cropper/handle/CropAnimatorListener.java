/*
 * Disables the owning CropAnimator when an animation starts and enables it again when the
 * animation ends or is cancelled. Subclasses supply onAnimationUpdate to apply each frame.
 */
package com.pelmetor.cropper.handle;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Base of the crop animations' listeners: the view takes no touches while an animation runs.
 */
public abstract class CropAnimatorListener implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private final CropAnimator owner;

    public CropAnimatorListener(CropAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.disable();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.enable();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancelling re-enables too, so an interrupted animation does not leave the owner
        // disabled.
        owner.enable();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
