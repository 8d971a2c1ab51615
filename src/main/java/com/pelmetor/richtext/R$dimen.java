package com.pelmetor.richtext;

/**
 * Resource id for the dimension resource named inter_line_spacing.
 */
public final class R$dimen {
    public static final int inter_line_spacing = 2131296260;
}
