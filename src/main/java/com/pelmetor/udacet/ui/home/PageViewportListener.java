/*
 * Animates the viewport indicator row while it scrolls and resets it when it settles. At rest,
 * even-index indicators use highColor at full size and odd ones use lowColor at 0.75. Scrolling
 * blends the two states by the scroll progress. On lock the labels are refilled for the new
 * current page.
 */
package com.pelmetor.udacet.ui.home;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.widget.ViewportLayout;

class PageViewportListener implements ViewportLayout.OnViewportChangeListener {
    final HomeMockFragment fragment;

    PageViewportListener (final HomeMockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewportScroll (View[] indicators, float progress) {
        int R1 = Color.red(fragment.highColor);
        int G1 = Color.green(fragment.highColor);
        int B1 = Color.blue(fragment.highColor);

        int R2 = Color.red(fragment.lowColor);
        int G2 = Color.green(fragment.lowColor);
        int B2 = Color.blue(fragment.lowColor);

        // Colours cross over linearly with the absolute progress: with red 200 for high and 100
        // for low, progress 0.5 gives dR 50, so both groups show red 150, and at 1 they have fully
        // swapped.
        float distance = Math.abs(progress);
        int dR = (int)((R1 - R2) * distance);
        int dG = (int)((G1 - G2) * distance);
        int dB = (int)(distance * (B1 - B2));

        int highlightColor = Color.rgb(R1 - dR, G1 - dG, B1 - dB);
        int lowColor = Color.rgb(R2 + dR, G2 + dG, B2 + dB);

        for (int i = 0; i < indicators.length; i++) {
            TextView child = (TextView)indicators[i];
            if (i % 2 == 0) {
                child.setTextColor(highlightColor);
            } else {
                child.setTextColor(lowColor);
            }
        }


        // Scale moves by a quarter of the absolute progress: at 1, even slots shrink to 0.75 and
        // odd ones grow to 1.0, the reverse of the lock state.
        progress = Math.abs(0.25f * progress);
        for (int i = 0; i < indicators.length; i++) {
            View child = indicators[i];
            if (i % 2 == 0) {
                ViewCompat.setScaleX(child, 1.0f - progress);
                ViewCompat.setScaleY(child, 1.0f - progress);
            } else {
                ViewCompat.setScaleX(child, 0.75f + progress);
                ViewCompat.setScaleY(child, 0.75f + progress);
            }
        }
    }

    @Override
    public void onViewportLock (View[] indicators) {
        // Text is refilled before the reset, so the restored highlighted slots show the new page's
        // group names.
        fragment.fillIndicators(indicators);
        for (int i = 0; i < indicators.length; i++) {
            TextView child = (TextView)indicators[i];
            if (i % 2 == 0) {
                ViewCompat.setScaleX(child, 1.0f);
                ViewCompat.setScaleY(child, 1.0f);
                child.setTextColor(fragment.highColor);
            } else {
                ViewCompat.setScaleX(child, 0.75f);
                ViewCompat.setScaleY(child, 0.75f);
                child.setTextColor(fragment.lowColor);
            }
        }
    }
}
