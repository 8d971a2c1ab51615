/*
 * Runs the onLastPage callback when the user starts dragging the pager while on its last page and
 * the scroll settles there again, i.e. tries to swipe past the end. Dragging (state 1) on the last
 * page arms wasAtLast and idle (state 0) fires and clears it; onPageScrolled disarms it when the
 * scroll position differs from the current item. Exceptions from the callback are swallowed.
 */
package com.pelmetor.udacet.util;

import android.support.v4.view.ViewPager;

import java.util.concurrent.Callable;

public class LastPageListener implements ViewPager.OnPageChangeListener {
	ViewPager pager;
	Callable onLastPage;
	private boolean wasAtLast = false;
	
	public LastPageListener(ViewPager pager, Callable onLastPage) {
		this.pager = pager;
		this.onLastPage = onLastPage;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pager.getCurrentItem() != position) {
			wasAtLast = false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		int currentPage = pager.getCurrentItem();

		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int lastPage = pager.getAdapter().getCount();
		
		switch (state) {
		case 0:
			if (this.wasAtLast && currentPage == lastPage-1) {
				try {
					onLastPage.call();
				} catch (Exception e) {
				}
			}
			wasAtLast = false;
			break;
		case 1:
			wasAtLast = false;
			if (currentPage == lastPage-1) {
				wasAtLast = true;
			}
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

}
