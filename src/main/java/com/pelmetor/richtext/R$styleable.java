package com.pelmetor.richtext;

/**
 * Attribute indices point into the TeXView array, so texSize is 0 and texColor is 1.
 */
public final class R$styleable {
    public static final int[] TeXView = {2130772112, 2130772113};
    public static final int TeXView_texColor = 1;
    public static final int TeXView_texSize = 0;
}
