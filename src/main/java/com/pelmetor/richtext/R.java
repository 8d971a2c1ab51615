package com.pelmetor.richtext;

/**
 * Resource ids of this library; each equals the app's value of the same name.
 */
public final class R {
    /**
     * Resource ids for the attributes that the styleable TeXView array reads.
     */
    public static final class attr {
        public static final int texColor = 2130772113;
        public static final int texSize = 2130772112;
    }

    /**
     * Resource id for the dimension resource named inter_line_spacing.
     */
    public static final class dimen {
        public static final int inter_line_spacing = 2131296260;
    }

    /**
     * Drawable resource ids; pic_rich_default is the image shown before a remote image arrives.
     */
    public static final class drawable {
        public static final int loading = 2130837716;
        public static final int pic_rich_default = 2130837745;
        public static final int progress_large = 2130837758;
    }

    /**
     * View ids that the viewer layouts look up.
     */
    public static final class id {
        public static final int loading = 2131361830;
        public static final int photo = 2131361914;
        public static final int tex = 2131362029;
    }

    /**
     * Layout resource ids for the image and formula viewer screens.
     */
    public static final class layout {
        public static final int image_viewer = 2130903079;
        public static final int tex_viewer = 2130903158;
    }

    /**
     * Attribute indices point into the TeXView array, so texSize is 0 and texColor is 1.
     */
    public static final class styleable {
        public static final int[] TeXView = {2130772112, 2130772113};
        public static final int TeXView_texColor = 1;
        public static final int TeXView_texSize = 0;
    }
}
