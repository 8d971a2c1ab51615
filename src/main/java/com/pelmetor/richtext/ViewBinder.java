/*
 * Implemented by spans that need the TextView; show() calls bindView on them before it sets the
 * text.
 */
package com.pelmetor.richtext;

import android.widget.TextView;

public interface ViewBinder {
    void bindView(TextView textView);
}
