/*
 * Turns rich-text placeholder objects into blank spans for ClozeRenderer, configuring each with
 * the owner's width and paddings and appending it to the owner's span list in render order.
 */
package com.pelmetor.udacet.ui.pager;

import android.text.SpannableString;
import android.text.Spanned;

import com.pelmetor.richtext.ObjectRenderer;
import com.pelmetor.widget.PlaceHolderSpan;

import org.json.JSONObject;

/**
 * 根据传入的占位标签，设置span的长度以等参数
 */
class PlaceholderSpanFactory implements ObjectRenderer
{
	final ClozeRenderer owner;

	PlaceholderSpanFactory(ClozeRenderer owner) {
		this.owner = owner;
	}

	@Override
	public CharSequence render(JSONObject objectParams)
	{
		SpannableString spanBuilder = null;
		// Only objects with type "placeholder" and subtype "option" become spans; any other object
		// yields null.
		if (("placeholder".equals(objectParams.optString("type")))
				&& ("option".equals(objectParams.optString("subtype"))))
		{
			spanBuilder = new SpannableString(" uda-cet ");
			PlaceHolderSpan span = new PlaceHolderSpan();
			span.setMaxContentWidth(owner.maxBlankWidth)
					.setHorizontalPadding(owner.blankPaddingHorizontal)
					.setVerticalPadding(owner.blankPaddingVertical);
			// Span covers the text between the leading and trailing spaces.
			spanBuilder.setSpan(span, 1, spanBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Appending here is what lets populateBlanks pair the n-th span with the n-th
			// question.
			owner.placeholderSpans.add(span);
		}
		else
		{
			spanBuilder = null;
		}
		return spanBuilder;
	}
}
