package com.pelmetor.udacet.ui.pager;

import android.view.ViewTreeObserver;

import com.pelmetor.widget.PlaceHolderSpan;

/**
 * Waits until the last placeholder has been drawn (a Y of 0 or more), the sign that the stem is
 * laid out, then places the blanks once.
 */
class BlankLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final ClozeFragment owner;

    BlankLayoutListener(ClozeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        if (owner.placeholders.size() == 0) {
            return true;
        }
        PlaceHolderSpan p = (PlaceHolderSpan) owner.placeholders.get(owner.placeholders.size()-1);
        if (p.getY() >= 0) {
            // The listener is removed before layoutBlanks, so blanks are added only once.
            owner.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
            owner.layoutBlanks();
        }
        // Asks for another draw so a later pre-draw pass can check the positions again.
        owner.contentView.postInvalidate();
        return true;
    }
}
