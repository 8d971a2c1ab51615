/*
 * One-shot pre-draw callback that calls DefaultRichTextRenderer.show again once the TextView has
 * been measured.
 */
package com.pelmetor.richtext.render;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class DeferredShowListener implements ViewTreeObserver.OnPreDrawListener {
    final DefaultRichTextRenderer renderer;
    final TextView view;
    final CharSequence richText;
    final boolean clickable;
    final boolean interactiveImages;

    DeferredShowListener(DefaultRichTextRenderer renderer, TextView view, CharSequence richText, boolean clickable, boolean interactiveImages) {
        this.renderer = renderer;
        this.view = view;
        this.richText = richText;
        this.clickable = clickable;
        this.interactiveImages = interactiveImages;
    }

    public boolean onPreDraw() {
        // Removed before the text is shown again so it fires only once; show may add a new
        // listener if the width is still zero.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.renderer.show(this.view, this.richText, this.clickable, this.interactiveImages);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
