/*
 * Renders any page data as a bare, empty View built with the container's context, ignoring the
 * data argument.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Renders an empty placeholder view.
 */
public class EmptyFragment extends PagerRenderBase {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        return new View(container.getContext());
    }
}
