package com.pelmetor.richtext.span;

import com.pelmetor.widget.PlaceHolderSpan;

/**
 * An empty box of one text line's height: the text shown until a view is laid out.
 */
public class PlaceholderSpan extends PlaceHolderSpan {
}
