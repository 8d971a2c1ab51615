/*
 * Renders a drawable element as a TiledDrawableSpan built from an app drawable resource plus a gap
 * and a count taken from the element.
 */
package com.pelmetor.richtext.render;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ViewUtils;
import com.pelmetor.richtext.span.TiledDrawableSpan;

import org.json.JSONObject;

public class DrawableElement extends Element {
    private DisplayMetrics displayMetrics;
    /**
     * Resources come from the shared renderer's config at construction, so that config must be set
     * before initialize() creates this element.
     */
    private Resources resources = RichTextRenderer.getInstance().getConfig().getContext().getResources();

    public DrawableElement() {
        this.displayMetrics = this.resources.getDisplayMetrics();
    }

    public CharSequence renderDefault(JSONObject elementDesc) {
        int resId = elementDesc.optInt("drawable", 0);
        // A missing or zero "drawable" id yields an empty string.
        if (resId == 0) {
            return "";
        }
        // "gap" is a string converted to pixels by ViewUtils.toPixels, with dip passed as the
        // unit; "count" defaults to 1.
        int gap = (int) ViewUtils.toPixels(elementDesc.optString("gap", ""), this.displayMetrics, TypedValue.COMPLEX_UNIT_DIP);
        int count = elementDesc.optInt("count", 1);
        Drawable drawable = this.resources.getDrawable(resId);
        // The word only supplies characters for the span to cover.
        SpannableString stub = new SpannableString("drawable");
        stub.setSpan(new TiledDrawableSpan(drawable, gap, count), 0, stub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stub;
    }
}
