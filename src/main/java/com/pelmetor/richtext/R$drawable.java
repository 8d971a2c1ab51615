package com.pelmetor.richtext;

/**
 * Drawable resource ids; pic_rich_default is the image shown before a remote image arrives.
 */
public final class R$drawable {
    public static final int loading = 2130837716;
    public static final int pic_rich_default = 2130837745;
    public static final int progress_large = 2130837758;
}
