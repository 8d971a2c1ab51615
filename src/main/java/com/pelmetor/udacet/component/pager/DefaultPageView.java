/*
 * Renderer that produces a plain empty View in the parent's context, for pages whose data is null.
 */
package com.pelmetor.udacet.component.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.ui.pager.PagerRenderBase;

class DefaultPageView extends PagerRenderBase {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent,
            Object data) {
        return new View(parent.getContext());
    }

}
