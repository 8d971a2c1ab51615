/*
 * A ProgressBar that takes the platform's horizontal style attribute as its default when inflated
 * from a layout.
 */
package com.pelmetor.udacet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar.
 */
public class XProgressBar extends ProgressBar {
    public XProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
