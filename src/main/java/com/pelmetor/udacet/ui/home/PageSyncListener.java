/*
 * Keeps the host's viewport in step with the pager during swipes: lastPage tracks the settled
 * page, the scroll fraction is derived from the pager's scrollX and width, and the viewport is
 * either locked or scrolled by the negated fraction.
 */
package com.pelmetor.udacet.ui.home;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class PageSyncListener extends SimpleOnPageChangeListener
{
    final HomeMockFragment host;
    int lastPage;

    PageSyncListener(HomeMockFragment fragment)
    {
        // Integer.MIN_VALUE means no page has been recorded yet; the first callback fills it in
        // from the scroll position.
        lastPage = Integer.MIN_VALUE;
        host = fragment;
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
        if(lastPage == Integer.MIN_VALUE)
            lastPage = host.pager.getScrollX() / host.pager.getWidth();
        int offset = host.pager.getScrollX() - lastPage * host.pager.getWidth();
        int floorPage = (int)Math.floor((float)host.pager.getScrollX() / (float)host.pager.getWidth());
        int ceilPage = (int)Math.ceil((float)host.pager.getScrollX() / (float)host.pager.getWidth());
        // When the scroll crosses into another page, lastPage moves there and the viewport is
        // locked, so the fraction is measured from the new page.
        if(offset > 0 && floorPage != lastPage)
        {
            host.viewport.lockViewport();
            lastPage = floorPage;
        } else
        if(offset < 0 && ceilPage != lastPage)
        {
            host.viewport.lockViewport();
            lastPage = ceilPage;
        }
        // Example: width 1000, scrollX 1400 and lastPage 1 give fraction 0.4, so the viewport
        // scrolls to -0.4; at scrollX 1000 the fraction is 0 and the viewport locks.
        float fraction = (float)host.pager.getScrollX() / (float)host.pager.getWidth() - (float)lastPage;
        if(fraction == 0.0F)
            host.viewport.lockViewport();
        else
            host.viewport.scrollViewportTo(-fraction);
    }

    @Override
    public void onPageSelected(int i)
    {
        if(lastPage == Integer.MIN_VALUE)
            if(host.pager.getWidth() == 0)
                lastPage = 0;
            else
                lastPage = host.pager.getScrollX() / host.pager.getWidth();
        host.resizePager();
    }
}
