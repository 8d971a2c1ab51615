package com.pelmetor.udacet.ui.question;

import android.view.ViewTreeObserver;

import com.pelmetor.widget.PlaceHolderSpan;

/**
 * Waits on each pre-draw until the spans have positions, then lays out the blanks of a
 * FillBlankView once.
 */
class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
    final FillBlankView outer;

    LayoutReadyListener(FillBlankView fillBlankView) {
        outer = fillBlankView;
    }

    @Override
    public boolean onPreDraw() {
        // blanks are laid out once the last placeholder span has been positioned
        if (outer.placeholderSpans.size() == 0) {
            return true;
        }
        PlaceHolderSpan span = (PlaceHolderSpan) outer.placeholderSpans.get(outer.placeholderSpans.size() - 1);
        // A y of -1 means the span has not been drawn yet, so the check repeats on the next
        // pre-draw.
        if (span.getY() >= 0) {
            ViewTreeObserver obs = outer.questionTextView
                    .getViewTreeObserver();
            obs.removeOnPreDrawListener(this);
            outer.layoutBlanks();
        }
        // Returning true lets this draw go on; the invalidate asks for another pass so the check
        // runs again.
        outer.questionTextView.postInvalidate();
        return true;
    }
}
