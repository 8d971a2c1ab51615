/*
 * Supplies the indicator views for the home pager's viewport row and sets them up once they are
 * populated. After population the fragment labels them, they are wired to its click handler, and
 * odd slots are scaled to 0.75. That matches the resting state PageViewportListener restores on
 * lock.
 */
package com.pelmetor.udacet.ui.home;

import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.widget.ViewportLayout;

class PageIndicatorAdapter implements ViewportLayout.ViewportAdapter {
    final HomeMockFragment fragment;

    PageIndicatorAdapter (final HomeMockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getIndicator (ViewGroup parent) {
        return LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.page_indicator_item, parent, false);
    }

    @Override
    public void updateIndicator (final View indicator, final int position) {

    }

    @Override
    public void onFinishPopulate (final View[] indicators) {
        int childCount = indicators.length;

        fragment.fillIndicators(indicators);
        // Clicks go to the fragment's onClick, which reads the tag fillIndicators has just set.
        for (View indicator : indicators) {
            indicator.setOnClickListener(fragment);
        }
        for (int i = 0; i < childCount; i++) {
            if (i % 2 != 0) {
                ViewCompat.setScaleX(indicators[i], 0.75f);
                ViewCompat.setScaleY(indicators[i], 0.75f);
            }
        }
    }
}
