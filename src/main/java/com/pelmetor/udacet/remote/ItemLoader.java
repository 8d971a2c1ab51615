/*
 * Loads pages for the single stored question whose id is fixed at construction. Two-segment paths
 * are served instead from the group question the host already holds, on the main handler.
 */
package com.pelmetor.udacet.remote;

import android.text.TextUtils;

import java.util.concurrent.Future;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.PageLoader;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.storage.PracticeQuestionStore;

public class ItemLoader implements PageLoader {
    private ItemHost source;
    private int id;

    public ItemLoader(ItemHost source, int id) {
        this.source = source;
        this.id = id;
    }

    public PracticeQuestionStore getStore() {
        return BaseApplication.getInstance().getPracticeQuestionStore();
    }

    @Override
    public Future load(String input, PageResultListener 挂钩) {
        while (input.startsWith("/")) {
            input = input.substring(1);
        }
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        String[] purposes = input.split("[/]");
        if (purposes.length > 1) {
            PositionUpdateTask task = new PositionUpdateTask(source, Integer.parseInt(purposes[0]), Integer.parseInt(purposes[1]), 挂钩);
            BaseApplication.getInstance().getMainHandler().post(task);
            return task;
        } else {
            // Only the path's shape matters on this branch. The question fetched is the loader's
            // own id, so "/9" and "/3" both load the id given to the constructor. The segment is
            // not parsed here, so a non-numeric one does not throw.
            return new ItemFetchTask(this, id, 挂钩).executeOn(BaseApplication.getInstance().getTaskExecutor());
        }
    }

    @Override
    public void cancel() {
        source = null;
    }
}
