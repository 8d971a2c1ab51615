/*
 * Renders a bracket element as a fixed, space-padded pair of parentheses, ignoring its fields; a
 * TextSegmentSpan covers the whole string, spaces included.
 */
package com.pelmetor.richtext.render;

import android.text.SpannableString;
import android.text.Spanned;

import com.pelmetor.richtext.span.TextSegmentSpan;

import org.json.JSONObject;

public class BracketElement extends IndexedElement {
    public CharSequence renderDefault(JSONObject elementDesc) {
        SpannableString stub = new SpannableString(" (        ) ");
        stub.setSpan(new TextSegmentSpan(), 0, stub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stub;
    }
}
