package com.pelmetor.cropper.handle;

import com.nineoldandroids.animation.ValueAnimator;

public class TranslateListener extends CropAnimatorListener {

    private int         dx;
    private int         dy;

    final CropAnimator  owner;

    public TranslateListener(CropAnimator owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * @param dx - Horizontal offset to move the image and the crop by.
     * @param dy - Vertical offset to move the image and the crop by.
     */
    public void startTranslation(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
        owner.updateMatrices();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The offset grows linearly with elapsed time, capped at the target.
        float fraction = Math.min(1f, animator.getCurrentPlayTime() / (float) animator.getDuration());
        // With dx 100 at 250 ms of a 1000 ms animation, x is 25.
        int x = Math.round(fraction * dx);
        int y = Math.round(fraction * dy);
        // Each frame starts again from baseMatrix and baseRect, so offsets do not add up between
        // frames.
        owner.getImageLayer().getMatrix().set(owner.baseMatrix);
        owner.getImageLayer().getMatrix().postTranslate(x, y);
        owner.getCropState().getCropRect().set(owner.baseRect);
        owner.getCropState().getCropRect().offset(x, y);
        owner.invalidateView();
    }
}
