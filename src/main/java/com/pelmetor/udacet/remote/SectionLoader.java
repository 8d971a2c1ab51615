/*
 * Parses a page path into one of two loads. One is a child of the host's loaded group question,
 * posted to the main handler. The other is a SectionFetchTask on the task executor for the
 * loader's fixed chapter and index.
 */
package com.pelmetor.udacet.remote;

import android.text.TextUtils;

import java.util.concurrent.Future;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.PageLoader;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.practice.ItemHost;

public class SectionLoader implements PageLoader {
    int chapter;
    int index;

    String title;
    String subtitle;

    ItemHost source;

    public SectionLoader(int chapter, int index, String title, String subtitle, ItemHost source) {
        this.chapter = chapter;
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.source = source;
    }

    @Override
    public Future load(String input, PageResultListener 挂钩) {
        // cleaning input
        while (input.startsWith("/")) {
            input = input.substring(1);
        }
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        // "/2/1" yields two segments and selects child 1 of group 2, while "/2" yields one segment
        // and runs a fetch keyed "/2". A trailing slash, as in "2/", still splits to one segment,
        // and non-numeric segments make parseInt throw.
        String[] purposes = input.split("[/]");
        if (purposes.length > 1) {
            PositionUpdateTask task = new PositionUpdateTask(source, Integer.parseInt(purposes[0]), Integer.parseInt(purposes[1]), 挂钩);
            BaseApplication.getInstance().getMainHandler().post(task);
            return task;
        } else {
            return new SectionFetchTask(this, Integer.parseInt(purposes[0]), 挂钩).executeOn(BaseApplication.getInstance().getTaskExecutor());
        }
    }

    @Override
    public void cancel() {
    }
}
