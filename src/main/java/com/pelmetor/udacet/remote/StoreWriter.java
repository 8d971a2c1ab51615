package com.pelmetor.udacet.remote;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.component.pager.PageRequester;

/**
 * Runs each request as a new StoreWriteTask on the app's task executor. cancelAll does nothing, so
 * writes that have started are not stopped.
 */
public class StoreWriter implements PageRequester {
    @Override
    public void request(String identifier, PageCallback callback) {
        new StoreWriteTask(this, identifier, callback).executeOn(BaseApplication.getInstance().getTaskExecutor());
    }

    @Override
    public void cancelAll() {
    }
}
