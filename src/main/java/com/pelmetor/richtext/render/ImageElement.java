/*
 * Renders an image element as its <img> markup text covered by an ImageAwareSpan, which holds the
 * resolved URL and the pic_rich_default drawable; show() later starts loading the image into that
 * span.
 */
package com.pelmetor.richtext.render;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.pelmetor.richtext.R;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ViewUtils;
import com.pelmetor.richtext.span.ImageAwareSpan;

import org.json.JSONObject;

public class ImageElement extends Element {
    public CharSequence renderDefault(JSONObject elementDesc) {
        String url = elementDesc.optString("url");
        String html = "<img src=\"" + url + "\">";
        // With no URL, the markup goes through Html.fromHtml with no image getter instead, so no
        // span is created for show() to load.
        if (TextUtils.isEmpty(url)) {
            return Html.fromHtml(html);
        }
        String realUrl = ViewUtils.resolveUrl(url);
        SpannableString stub = new SpannableString(html);
        stub.setSpan(new ImageAwareSpan(RichTextRenderer.getInstance().getConfig().getContext(), R.drawable.pic_rich_default, realUrl), 0, stub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stub;
    }
}
