/*
 * Receives the data a PageLoader produced for a key, plus an integer count.
 */
package com.pelmetor.udacet.component.pager;

public interface PageResultListener {

    void onPageLoaded(Object data, String sysId, int position);
}
