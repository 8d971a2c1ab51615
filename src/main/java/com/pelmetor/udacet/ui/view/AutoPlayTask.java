/*
 * Performs one step of banner auto-play: it moves the pager to the next page and reposts itself
 * after the pager's interval while both flags stay on.
 */
package com.pelmetor.udacet.ui.view;

class AutoPlayTask implements Runnable {

    final HackyViewPager pager;

    AutoPlayTask(HackyViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void run() {
        if (pager.started && pager.autoScrolling) {
            pager.scrollToNext();
            pager.postDelayed(this, pager.autoPlayInterval);
        }
    }
}
