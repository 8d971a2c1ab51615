/*
 * Hosts two children as the front and back of a card and turns the card over around its horizontal
 * axis to switch between them. flip starts a first rotation from the current side's angle to 90
 * degrees. Its FlipNext listener then posts a SwapViews task. At that edge-on point the task hides
 * the old child, shows the other one, toggles mSide and rotates on to the new side's angle. mFront
 * and mBack are only set in onFinishInflate, so flip and setSide need it to have run first.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.pelmetor.animation.Rotate3dAnimation;

public class FlippableLayout extends FrameLayout {
    /**
     * The two values are 1 and -1 so that SwapViews can switch sides just by negating mSide.
     */
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = -1;
    /**
     * Depth argument passed to both Rotate3dAnimation stages of a flip.
     */
    private static final float ANIM_ZDEPTH = 80.0f;
    private static final int ANIM_DURATION = 200;
    /**
     * Lets setSide reuse the two-stage flip below API 11 without visible motion.
     */
    private static final int ANIM_IMEDIATE_DURATION = 0;
    View mFront;
    View mBack;
    int mSide = SIDE_FRONT;

    public FlippableLayout(Context context) {
        super(context);
    }

    public FlippableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlippableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlippableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation must supply both sides; the addView overrides reject a third child, so exactly
        // two are expected.
        if (getChildCount() < 2) {
            throw new IllegalArgumentException("2 child at least");
        }

        mFront = getChildAt(0);
        mBack = getChildAt(1);
        // The back child is pre-rotated 180 degrees. When the container is then rotated 180 to
        // show the back, the two rotations add to a full turn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setRotationX(0);
            mBack.setRotationX(180);
        }

        // Only the front shows at first, matching the initial mSide of SIDE_FRONT.
        mBack.setVisibility(INVISIBLE);
    }

    public void setSide(int side) {
        setSideProxy(side);
    }

    private void setSideProxy(int side) {
        // From API 11 the side is set at once: any running flip is cancelled, only the chosen
        // child is made visible, and the container rotates to 0 or 180.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Cancel existing animation
            clearAnimation();
            int degree = 0;
            if (side == SIDE_FRONT) {
                mFront.setVisibility(VISIBLE);
                mBack.setVisibility(INVISIBLE);
            } else if (side == SIDE_BACK) {
                mBack.setVisibility(VISIBLE);
                mFront.setVisibility(INVISIBLE);
                degree = 180;
            }
            setRotationX(degree);
            mSide = side;
        } else {
            // Without setRotationX the side is changed through a zero-duration flip. mSide only
            // changes when the posted SwapViews runs, so getSide reports the old side right after
            // this call.
            if (mSide != side)
                flip(ANIM_IMEDIATE_DURATION);
        }
    }

    public int getSide() {
        return mSide;
    }

    /**
     * Flip the view (with animation).
     */
    public void flip() {
        flip(ANIM_DURATION);
    }

    private void flip(final int duration) {
        // Clears any static rotation left by setSide, so the animation's angles are not added on
        // top of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setRotationX(0);

        // mSide still holds the side being left here; it is toggled later in SwapViews. Front
        // turns 0 to 90 and back turns 180 to 90, so both stop edge-on.
        if (mSide == SIDE_FRONT) {
            applyRotation(mSide, 0, 90, duration);
        } else {
            applyRotation(mSide, 180, 90, duration);
        }
    }

    private void applyRotation(int side, float startV, float endV, final int duration) {
        // Find the center of the container
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(startV, endV, centerX, centerY,
                ANIM_ZDEPTH, true);
        rotation.setDuration(duration);
        // Fill-after holds the 90 degree pose until the second stage starts, so the card does not
        // snap back between the two stages.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener carries the side being left and the duration, so the second stage mirrors
        // this one.
        rotation.setAnimationListener(new FlipNext(this, side, duration));

        startAnimation(rotation);
    }

    @Override
    public void addView(View child) {
        // Only host 2 direct chlid
        if (getChildCount() <= 1) {
            super.addView(child);
        } else {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
    }

    @Override
    public void addView(View child, int index) {
        // Only host 2 direct chlid
        if (getChildCount() <= 1) {
            super.addView(child, index);
        } else {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        // Only host 2 direct chlid
        if (getChildCount() <= 1) {
            super.addView(child, params);
        } else {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Only host 2 direct chlid
        if (getChildCount() <= 1) {
            super.addView(child, index, params);
        } else {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        // Only host 2 direct chlid
        if (getChildCount() <= 1) {
            super.addView(child, width, height);
        } else {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
    }

    /**
     * This animation listener starts the second animation to make the flipping
     * complete.
     */
    static class FlipNext implements Animation.AnimationListener {

        final int side;
        final int duration;
        final FlippableLayout layout;

        FlipNext(FlippableLayout layout, int side, int duration) {
            this.layout = layout;
            this.side = side;
            this.duration = duration;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        /**
         * When the first animation has finished, hide the visible side of the
         * card and show the other one. A new rotation is applied to the
         * container, this time from 90 to 180 or 0 degrees.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting runs the second stage on the view's queue after this callback returns, not
            // inside it.
            layout.post(new SwapViews(layout, side, duration));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second half of a flip. It runs at the edge-on point and finishes the turn towards the other
     * side.
     */
    static class SwapViews implements Runnable {

        final int side;
        final int duration;
        final FlippableLayout layout;

        SwapViews(FlippableLayout layout, int side, int duration) {
            this.layout = layout;
            this.side = side;
            this.duration = duration;
        }

        @Override
        public void run() {
            final float centerX = layout.getWidth() / 2.0f;
            final float centerY = layout.getHeight() / 2.0f;

            // Create a new 3D rotation with the supplied parameter
            final Rotate3dAnimation rotation;
            // side is the side shown before the flip: leaving the front ends at 180, leaving the
            // back ends at 0.
            if (side == FlippableLayout.SIDE_FRONT) {
                // Here SIDE_FRONT represent the origin front side
                layout.mFront.setVisibility(View.INVISIBLE);
                layout.mBack.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(90, 180, centerX, centerY,
                        FlippableLayout.ANIM_ZDEPTH, false);
            } else {
                layout.mBack.setVisibility(View.INVISIBLE);
                layout.mFront.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
                        FlippableLayout.ANIM_ZDEPTH, false);
            }

            // Negation switches between 1 and -1, so getSide reports the new side from here on.
            layout.mSide *= -1;
            rotation.setDuration(duration);
            rotation.setFillAfter(true);
            // Decelerating here pairs with the accelerating first stage, so the whole turn starts
            // and ends slowly.
            rotation.setInterpolator(new DecelerateInterpolator());

            layout.startAnimation(rotation);
        }
    }
}
