package com.pelmetor.widget;

import android.view.View;

/**
 * An adapter view of this library (XGallery), with its own selection callback.
 */
public interface XAdapterView {

    /**
     * Same callbacks as AdapterView's listener, but the parent is an XAdapterView.
     */
    interface OnItemSelectedListener {
        void onItemSelected(XAdapterView parent, View view, int position, long id);

        void onNothingSelected(XAdapterView parent);
    }
}
