/*
 * Eases scroll progress as (t-1)^5 + 1, starting fast and settling at one.
 */
package com.pelmetor.widget;

import android.view.animation.Interpolator;

final class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0F;
        return t * (t * t * t * t) + 1.0F;
    }
}
