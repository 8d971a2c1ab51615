/*
 * Builds a view for the given data inside a parent, using the supplied inflater.
 */
package com.pelmetor.udacet.component.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface PageViewFactory {

    View createView(LayoutInflater inflater, ViewGroup parent, Object data);
}
