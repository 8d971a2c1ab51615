/*
 * Renders a linespace element as a SpacerSpan whose size is the "space" string converted to pixels
 * by ViewUtils.toPixels, with dip as the unit. The span covers a fixed five-letter word, and the
 * display metrics come from the shared renderer's config at construction.
 */
package com.pelmetor.richtext.render;

import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ViewUtils;
import com.pelmetor.richtext.span.SpacerSpan;

import org.json.JSONObject;

public class SpaceElement extends Element {
    private DisplayMetrics metrics = RichTextRenderer.getInstance().getConfig().getContext().getResources().getDisplayMetrics();

    public CharSequence renderDefault(JSONObject elementDesc) {
        int space = (int) ViewUtils.toPixels(elementDesc.optString("space", ""), this.metrics, TypedValue.COMPLEX_UNIT_DIP);
        SpannableString stub = new SpannableString("space");
        stub.setSpan(new SpacerSpan(space), 0, stub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stub;
    }
}
