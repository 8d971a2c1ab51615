/*
 * Bounded adapter whose pages are all ContentPages sharing one ItemHost; clearPages drops that
 * host reference before the base cleanup.
 */
package com.pelmetor.udacet.component.pager;

import android.view.LayoutInflater;

import com.pelmetor.udacet.practice.ItemHost;

public class CachedPageAdapter extends BoundedPageAdapter {
    private ItemHost host;

    public CachedPageAdapter(LayoutInflater inflater, ItemHost host,
            PageNode parent, int position, boolean hasNext, boolean hasPrevious) {
        super(inflater, parent, position, hasNext, hasPrevious);
        this.host = host;
    }

    @Override
    protected PageNode createPage(int position) {
        return new ContentPage(host);
    }

    @Override
    public void clearPages() {
        host = null;
        super.clearPages();
    }
}
