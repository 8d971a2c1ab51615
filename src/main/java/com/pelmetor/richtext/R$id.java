package com.pelmetor.richtext;

/**
 * View ids that the viewer layouts look up.
 */
public final class R$id {
    public static final int loading = 2131361830;
    public static final int photo = 2131361914;
    public static final int tex = 2131362029;
}
