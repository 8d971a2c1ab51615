package com.pelmetor.widget;

import android.view.View;

/**
 * Where MessLayout puts one child: position x, y and row r.
 */
class ViewInfo {
    int x;
    int y;
    int r;
    /**
     * The child that x, y and r place.
     */
    View v;
}
