package com.pelmetor.richtext;

/**
 * Layout resource ids for the image and formula viewer screens.
 */
public final class R$layout {
    public static final int image_viewer = 2130903079;
    public static final int tex_viewer = 2130903158;
}
