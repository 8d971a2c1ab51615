/*
 * Defines the callback that PagedAdapter invokes when a first-page (refresh) load finishes.
 */
package com.pelmetor.udacet.component.storage;

public interface PageLoadListener {
	public void onFinished();
}
