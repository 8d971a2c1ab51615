package com.pelmetor.udacet.component.pager;

import android.view.LayoutInflater;

import com.pelmetor.udacet.practice.ItemHost;

/**
 * Bounded adapter whose pages are ContentPages sharing one ItemHost.
 */
public class CachedPageAdapter extends BoundedPageAdapter {
    private ItemHost host2;

    public CachedPageAdapter(LayoutInflater inflater, ItemHost host,
            PageNode parent, int position, boolean hasNext, boolean hasPrevious) {
        super(inflater, parent, position, hasNext, hasPrevious);
        host2 = host;
    }

    @Override
    protected PageNode createPage(int position) {
        return new ContentPage(host2);
    }

    @Override
    public void clearPages() {
        host2 = null;
        super.clearPages();
    }
}
