/*
 * Sends requests keyed by an id to a PageCallback and cancels all pending ones.
 */
package com.pelmetor.udacet.component.pager;

public interface PageRequester {

    void request(String sysId, PageCallback callback);

    void cancelAll();
}
