package com.pelmetor.udacet.ui.collection;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Html;

/**
 * Gives the empty list's HTML hint its pictures: an img source names a drawable of the app.
 */
class CollectionHintImageGetter implements Html.ImageGetter {

    final Fragment fragment;

    CollectionHintImageGetter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The img source is taken as a drawable resource name in the app's package; getIdentifier
        // gives 0 when no such name exists.
        int id = fragment.getResources().getIdentifier(source, "drawable", fragment.getActivity().getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = fragment.getResources().getDrawable(id);
        // Html needs the bounds set or the picture takes no space; the intrinsic size draws it
        // unscaled.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
