/*
 * Fluent holder for a ConfirmDialog's title, button texts, click listeners and style. Each setter
 * returns the builder so calls chain, and create builds a dialog that keeps a reference to this
 * builder.
 */
package com.pelmetor.udacet.ui;

import android.content.Context;
import android.view.View;

public class DialogBuilder {

    CharSequence title;
    CharSequence leftText;
    CharSequence rightText;
    View.OnClickListener leftListener;
    View.OnClickListener rightListener;
    /**
     * Left at 0 unless set, which ConfirmDialog treats as the case that hides nothing.
     */
    int style;

    public DialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setLeftText(CharSequence text) {
        this.leftText = text;
        return this;
    }

    public DialogBuilder setRightText(CharSequence text) {
        this.rightText = text;
        return this;
    }

    public DialogBuilder setLeftListener(View.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public DialogBuilder setRightListener(View.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public ConfirmDialog create(Context context) {
        // Texts and style are read in the dialog's onCreate, so setter calls made after create but
        // before the first show still take effect.
        return new ConfirmDialog(this, context);
    }
}
