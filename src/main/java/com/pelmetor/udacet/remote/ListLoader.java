/*
 * Starts a ListFetchTask on the app's task executor for the first segment of the page path.
 */
package com.pelmetor.udacet.remote;

import android.text.TextUtils;

import java.util.concurrent.Future;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.PageLoader;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.storage.PracticeQuestionStore;

public class ListLoader implements PageLoader {
    private ItemHost source;

    public ListLoader(ItemHost source) {
        this.source = source;
    }

    final PracticeQuestionStore getStore() {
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

        // Only the first segment is used, so "/4/9" loads content 4 and ignores 9. A non-numeric
        // segment makes parseInt throw NumberFormatException, and an input of only slashes has
        // already returned null.
        String[] purposes = input.split("[/]");
        return new ListFetchTask(this, Integer.parseInt(purposes[0]), 挂钩).executeOn(BaseApplication.getInstance().getTaskExecutor());
    }

    @Override
    public void cancel() {
        source = null;
    }
}
