/*
 * Result callback for page requests that adds an onDone notification to ResultCallback.
 */
package com.pelmetor.udacet.component.pager;

import com.pelmetor.udacet.storage.ResultCallback;

public interface PageCallback extends ResultCallback {

    void onDone();
}
