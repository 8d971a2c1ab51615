/*
 * Supplies the renderer with an Android Context and an image loader with its display options;
 * show() loads image spans through getImageLoader(), and several elements read getContext() when
 * they are constructed.
 */
package com.pelmetor.richtext;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface RichTextConfig {
    public abstract String getBaseUrl();

    public abstract Context getContext();

    public abstract DisplayImageOptions getDisplayImageOptions();

    public abstract ImageLoader getImageLoader();

    /**
     * Handles a tap on a link in rich text.
     */
    public abstract void displayImage(String url, View view);
}
