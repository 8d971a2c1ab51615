/*
 * Runs each request as a new StoreReadTask on the app's task executor. cancelAll does nothing, so
 * reads that have started are not stopped.
 */
package com.pelmetor.udacet.remote;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.component.pager.PageRequester;

public class StoreReader implements PageRequester {

    @Override
    public void request(String identifier, PageCallback callback) {
        new StoreReadTask(this, identifier, callback).executeOn(BaseApplication.getInstance().getTaskExecutor());
    }

    @Override
    public void cancelAll() {
    }
}
