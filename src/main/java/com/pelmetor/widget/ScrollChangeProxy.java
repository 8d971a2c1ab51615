/*
 * Passes on the view tree's scroll callbacks only when the watched view has actually moved. Each
 * registration adds an observer that remembers the view's scroll x, scroll y and the top of its
 * first child, and it calls the listener only when one of the three changes.
 */
package com.pelmetor.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Tells a listener whenever a watched view scrolls: its own scroll position or, for a list, the
 * top of its first row.
 */
public class ScrollChangeProxy {
    private static final ScrollChangeProxy INSTANCE = new ScrollChangeProxy();

    public interface OnScrollChangedListener {
        void onScrollChanged();
    }

    public static ScrollChangeProxy get() {
        return INSTANCE;
    }

    public void setOnScrollChangeListener(final View view, final OnScrollChangedListener listener) {
        view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // These start at 0, so the first callback fires only if the view was already scrolled
            // when it was registered.
            private int lastX, lastY, lastTop;

            @Override
            public void onScrollChanged() {
                // A view that is not a group, or a group with no children, counts as top 0, so
                // only its own scroll offsets are compared.
                View first = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : null;
                int top = first == null ? 0 : first.getTop();
                if (view.getScrollX() != lastX || view.getScrollY() != lastY || top != lastTop) {
                    lastX = view.getScrollX();
                    lastY = view.getScrollY();
                    lastTop = top;
                    listener.onScrollChanged();
                }
            }
        });
    }
}
