/*
 * Fallback ViewFactory used when a page's data is null; it ignores the host and returns a new
 * DefaultPageView.
 */
package com.pelmetor.udacet.component.pager;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;

class DefaultPageFactory implements ViewFactory {

    @Override
    public PagerRenderBase createViewHolder(ItemHost page) {
        return new DefaultPageView();
    }
}
