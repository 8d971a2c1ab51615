/*
 * Pager adapter whose page count grows to one past the current position, up to a cap, so pages
 * become reachable as the user advances.
 */
package com.pelmetor.udacet.component.pager;

import android.view.LayoutInflater;

public abstract class BoundedPageAdapter extends PageNodeAdapter {
    private int maxCount;
    private int position;
    private boolean loop;

    public BoundedPageAdapter(LayoutInflater inflater, PageNode host,
            int preLoads, boolean hasNext, boolean hasPrevious) {
        super(host, inflater);
        // Example: preLoads 3 with hasNext true gives position 3 and maxCount 3, so getCount is
        // min(4, 3) = 3; with hasNext false the cap is Integer.MAX_VALUE and the count is 4.
        position = preLoads;
        if (hasNext) {
            maxCount = preLoads;
        } else {
            maxCount = Integer.MAX_VALUE;
        }
        loop = hasPrevious;
    }

    @Override
    public int getCount() {
        return Math.min(position + 1, maxCount);
    }

    public void setPosition(int position, boolean hasNext) {
        if (!hasNext) {
            // When there is no next page the cap is fixed at position + 1 pages if loop is set,
            // otherwise at position pages.
            maxCount = loop ? position + 1 : position;
            notifyDataSetChanged();
        }
        if (position != this.position) {
            this.position = position;
            notifyDataSetChanged();
        }
    }
}
