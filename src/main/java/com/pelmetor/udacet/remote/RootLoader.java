/*
 * Starts one RootFetchTask for the id given at construction and ignores the page path. cancel
 * clears source, which the task checks before it reports errors to the host's activity.
 */
package com.pelmetor.udacet.remote;

import java.util.concurrent.Future;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.PageLoader;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.practice.ItemHost;

public class RootLoader implements PageLoader {
    int id;

    ItemHost source;

    public RootLoader(int id, ItemHost source) {
        this.id = id;
        this.source = source;
    }

    @Override
    public Future load(String input, PageResultListener 挂钩) {
        return new RootFetchTask(this, 挂钩).executeOn(BaseApplication.getInstance().getTaskExecutor());
    }

    @Override
    public void cancel() {
        source = null;
    }
}
