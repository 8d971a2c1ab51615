/*
 * Renders a text element as its string, with each entry of "formats" adding one span over the
 * whole text; formats stack, so "bold" and "italic" together give two StyleSpans.
 */
package com.pelmetor.richtext.render;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextElement extends Element {
    /**
     * Metrics come from the shared renderer's config when this element is built.
     */
    private DisplayMetrics metrics = RichTextRenderer.getInstance().getConfig().getContext().getResources().getDisplayMetrics();

    public CharSequence renderDefault(JSONObject elementDesc) {
        String text = elementDesc.optString("text");
        // Text that is empty or only whitespace yields an empty String, which parseArray treats
        // like a line break when deciding a following formula's leading space.
        if (text != null && TextUtils.isEmpty(text.trim())) {
            return "";
        }
        JSONArray formats = elementDesc.optJSONArray("formats");
        // With no formats, the plain String is returned unstyled.
        if (formats == null || formats.length() <= 0 || TextUtils.isEmpty(text)) {
            return text == null ? "" : text;
        }
        SpannableString spannableText = new SpannableString(text);
        for (int i = 0; i < formats.length(); i++) {
            try {
                // A JSONException from getString skips only that entry, and format names that
                // match no case below are ignored.
                String fmtStr = formats.getString(i);
                if ("bold".equals(fmtStr)) {
                    spannableText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if ("italic".equals(fmtStr)) {
                    spannableText.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if ("underscore".equals(fmtStr)) {
                    spannableText.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // "color:" takes a string for Color.parseColor, such as "color:#FF0000"; a string
                // it cannot parse throws IllegalArgumentException, which the JSONException catch
                // does not cover.
                if (fmtStr.startsWith("color:")) {
                    spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(fmtStr.substring("color:".length()))), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (fmtStr.startsWith("size:")) {
                    // "size:" is converted by ViewUtils.toPixels in sp, and AbsoluteSizeSpan's int
                    // constructor takes the result as pixels.
                    spannableText.setSpan(new AbsoluteSizeSpan((int) ViewUtils.toPixels(fmtStr.substring("size:".length()), this.metrics, TypedValue.COMPLEX_UNIT_SP)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (JSONException e) {
            }
        }
        return spannableText;
    }
}
