/*
 * Hook that ClozeFragment hands to the rich-text renderer. Each JSON object of type "placeholder"
 * with subtype "option" becomes a short text carrying a PlaceHolderSpan, sized from the fragment's
 * blank width and padding, and added to the fragment's placeholders list in stem order. Every
 * other object returns null.
 */
package com.pelmetor.udacet.ui.pager;

import android.text.SpannableString;
import android.text.Spanned;

import com.pelmetor.richtext.ObjectRenderer;
import com.pelmetor.widget.PlaceHolderSpan;

import org.json.JSONObject;

class BlankSpanParser implements ObjectRenderer {

    final ClozeFragment owner;

    BlankSpanParser(ClozeFragment owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence render(JSONObject json) {
        SpannableString span = null;

        if ("placeholder".equals(json.optString("type"))) {
            if ("option".equals(json.optString("subtype"))) {
                span = new SpannableString(" uda-cet ");
                PlaceHolderSpan placeholder = new PlaceHolderSpan();
                placeholder.setMaxContentWidth(owner.blankWidth)
                        .setHorizontalPadding(owner.blankPaddingH)
                        .setVerticalPadding(owner.blankPaddingV);
                // The span covers every character except the first and last, so one space stays on
                // each side of the blank.
                span.setSpan(placeholder, 1, span.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                owner.placeholders.add(placeholder);
            }
        }

        return span;
    }

}
