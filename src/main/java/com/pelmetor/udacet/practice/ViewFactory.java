/*
 * Creates the pager view holder for an item, given its host.
 */
package com.pelmetor.udacet.practice;

import com.pelmetor.udacet.ui.pager.PagerRenderBase;

public interface ViewFactory {
    PagerRenderBase createViewHolder(ItemHost itemHost);
}
