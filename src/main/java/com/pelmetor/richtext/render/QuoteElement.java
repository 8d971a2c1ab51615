/*
 * Renders a quote element as a WrappedTextSpan that holds its color, line spacing, margin, "quote"
 * source string and the rich-text body parsed from "text" through the shared renderer.
 */
package com.pelmetor.richtext.render;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ViewUtils;
import com.pelmetor.richtext.span.WrappedTextSpan;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteElement extends Element {
    /**
     * Metrics come from the shared renderer's config when this element is built.
     */
    private DisplayMetrics metrics = RichTextRenderer.getInstance().getConfig().getContext().getResources().getDisplayMetrics();

    public CharSequence renderDefault(JSONObject elementDesc) {
        String value = elementDesc.optString("text");
        String src = elementDesc.optString("quote");
        JSONArray formats = elementDesc.optJSONArray("formats");
        // Without a "formats" array, the text is returned raw rather than parsed as rich text.
        if (formats == null) {
            return value;
        }
        String margin = "";
        String linesp = "";
        int color = 0;
        int len = formats.length();
        // Each entry is matched by prefix and its value is read after the colon, so "margin:8"
        // gives "8"; a repeated key keeps its last value, and color stays 0 when no color entry is
        // given.
        for (int i = 0; i < len; i++) {
            String format = formats.optString(i);
            if (!TextUtils.isEmpty(format)) {
                if (format.startsWith("margin")) {
                    margin = format.substring("margin:".length());
                } else if (format.startsWith("color")) {
                    // Color.parseColor throws on a string it cannot parse, and nothing here
                    // catches that exception.
                    color = Color.parseColor(format.substring("color:".length()));
                } else if (format.startsWith("linespace")) {
                    linesp = format.substring("linespace:".length());
                }
            }
        }
        // The margin and line-spacing strings are converted by ViewUtils.toPixels, with dip passed
        // as the unit.
        int mgSpace = (int) ViewUtils.toPixels(margin, this.metrics, TypedValue.COMPLEX_UNIT_DIP);
        int lineSpace = (int) ViewUtils.toPixels(linesp, this.metrics, TypedValue.COMPLEX_UNIT_DIP);
        CharSequence body = RichTextRenderer.getInstance().parse(value);
        SpannableString stub = new SpannableString("quote");
        stub.setSpan(new WrappedTextSpan(color, lineSpace, mgSpace, src, body), 0, stub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stub;
    }
}
