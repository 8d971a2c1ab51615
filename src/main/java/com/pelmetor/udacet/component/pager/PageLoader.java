/*
 * Starts an asynchronous load for a key that reports to a listener, and can cancel loads.
 */
package com.pelmetor.udacet.component.pager;

import java.util.concurrent.Future;

public interface PageLoader {

    Future load(String sysId, PageResultListener listener);

    void cancel();
}
