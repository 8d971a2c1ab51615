/*
 * Request callback that applies a fixed favorite state to the returned bean and shows a toast when
 * the request is done.
 */
package com.pelmetor.udacet.component.pager;

import android.widget.Toast;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.model.Favoritable;

public class CollectCallback implements PageCallback {
    final BasePage page;
    private boolean collected;

    public CollectCallback(final BasePage host, boolean collected) {
        page = host;
        this.collected = collected;
    }

    @Override
    public void onDone() {
        Toast.makeText(BaseApplication.getInstance(),
                collected ? "\u6536\u85cf\u6210\u529f" : "\u53d6\u6d88\u6536\u85cf\u6210\u529f",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(Object question) {
        // Assumes the result is a Favoritable; any other type throws ClassCastException.
        final Favoritable bean = (Favoritable) question;
        bean.setCollected(collected);
    }
}
