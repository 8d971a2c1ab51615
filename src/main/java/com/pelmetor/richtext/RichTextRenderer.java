/*
 * Base renderer class that holds a config and one lazily created shared instance. getInstance()
 * builds a DefaultRichTextRenderer on its first call, but it neither sets that renderer's config
 * nor calls initialize(). Callers therefore call setConfig(), which returns this so calls can be
 * chained, and then initialize() before parsing or showing any text.
 */
package com.pelmetor.richtext;

import android.widget.TextView;

import com.pelmetor.richtext.render.DefaultRichTextRenderer;
import com.pelmetor.tex.LaTeX;

public abstract class RichTextRenderer {
    private static RichTextRenderer instance;
    private RichTextConfig config;

    public abstract RichTextRenderer initialize();

    public abstract CharSequence parse(String content);

    public abstract void show(TextView view, CharSequence text);

    public abstract void show(TextView view, CharSequence text, ObjectRenderer renderer);

    public abstract void show(TextView view, CharSequence text, boolean clickable, boolean interactiveImages);

    public RichTextRenderer setConfig(RichTextConfig value) {
        this.config = value;
        return this;
    }

    public RichTextConfig getConfig() {
        return this.config;
    }

    public abstract LaTeX getLaTeX();

    public static RichTextRenderer getInstance() {
        if (instance == null) {
            instance = new DefaultRichTextRenderer();
        }
        return instance;
    }

    public abstract CharSequence join(CharSequence... temp);
}
