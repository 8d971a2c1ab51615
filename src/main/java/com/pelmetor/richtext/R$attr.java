package com.pelmetor.richtext;

/**
 * Resource ids for the attributes that the styleable TeXView array reads.
 */
public final class R$attr {
    public static final int texColor = 2130772113;
    public static final int texSize = 2130772112;
}
