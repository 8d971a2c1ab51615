/*
 * Builds the stem placeholders for FillBlankView while its stem is rendered. Only objects of type
 * "placeholder" and subtype "option" become a labelled SpannableString that carries a new
 * PlaceHolderSpan, sized from the view's textWidth and padding. Each span is appended to
 * placeholderSpans in render order, for layoutBlanks to pair with questions by index. Other
 * objects yield null.
 */
package com.pelmetor.udacet.ui.question;

import android.text.SpannableString;
import android.text.Spanned;

import com.pelmetor.richtext.ObjectRenderer;
import com.pelmetor.widget.PlaceHolderSpan;

import org.json.JSONObject;

class PlaceholderSpanFactory implements ObjectRenderer {
    final FillBlankView outer;

    PlaceholderSpanFactory(FillBlankView fillBlankView) {
        outer = fillBlankView;
    }

    @Override
    public CharSequence render(JSONObject object) {
        SpannableString content = null;
        String type = object.optString("type");
        String subType = object.optString("subtype");
        if ("placeholder".equals(type) && "option".equals(subType)) {
            String label = " uda-cet ";
            content = new SpannableString(label);
            PlaceHolderSpan span = new PlaceHolderSpan();
            span.setMaxContentWidth(outer.textWidth)
                    .setHorizontalPadding(outer.paddingHorizontal)
                    .setVerticalPadding(outer.paddingVertical);
            // For the 9-character label the span covers characters 1 through 7, leaving the outer
            // spaces outside it.
            content.setSpan(span, 1, content.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            outer.placeholderSpans.add(span);
        }
        return content;
    }
}
