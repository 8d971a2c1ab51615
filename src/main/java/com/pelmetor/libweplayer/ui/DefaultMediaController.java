/*
 * Same title and play button panel as PlayerLayout, under its own type.
 */
package com.pelmetor.libweplayer.ui;

import android.content.Context;

/**
 * 未指定控制面板时使用的默认面板
 */
public class DefaultMediaController extends PlayerLayout {

    public DefaultMediaController(Context context) {
        super(context);
    }
}
