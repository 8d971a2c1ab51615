/*
 * Turns a page path into a load. A two-segment path selects a child of a group question the host
 * already holds, posted to the main handler. A single segment starts an ExerciseFetchTask on the
 * app's task executor.
 */
package com.pelmetor.udacet.remote;

import android.text.TextUtils;

import java.util.concurrent.Future;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.PageLoader;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.storage.PracticeQuestionStore;

public class ExerciseLoader implements PageLoader {
    private ItemHost source;

    public ExerciseLoader(ItemHost source) {
        this.source = source;
    }

    public PracticeQuestionStore getStore() {
        return BaseApplication.getInstance().getPracticeQuestionStore();
    }

    @Override
    public Future load(String input, PageResultListener 挂钩) {
        // Leading slashes are stripped, so "//5/2" becomes "5/2", which splits into chapter 5 and
        // index 2, and "/7" becomes "7", which fetches exercise 7. A null input throws here, and
        // an input of only slashes returns null below.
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
            return new ExerciseFetchTask(this, Integer.parseInt(purposes[0]), 挂钩).executeOn(BaseApplication.getInstance().getTaskExecutor());
        }
    }

    @Override
    public void cancel() {
        source = null;
    }
}
