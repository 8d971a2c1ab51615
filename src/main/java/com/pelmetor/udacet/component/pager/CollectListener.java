/*
 * Favorite toggle callback for one child page of a BasePage. A toggle flips the favorite state on
 * the view and on the content at once. On success the new state is sent through the host page's
 * PageRequester, or a toast is shown directly when there is no requester. A failure only shows a
 * failure toast.
 */
package com.pelmetor.udacet.component.pager;

import android.view.View;
import android.widget.Toast;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.FavoriteCallback;
import com.pelmetor.udacet.model.Favoritable;

public class CollectListener implements FavoriteCallback {
    final BasePage page;
    private ContentPage node;

    public CollectListener(final BasePage host, ContentPage child) {
        page = host;
        node = child;
    }

    @Override
    public void onToggled(Favoritable pageView, View view) {
        boolean collected = pageView.isCollected();
        // The view selection and the model flag are both flipped before any request is sent.
        view.setSelected(!collected);
        pageView.setCollected(!collected);
    }

    @Override
    public void onSuccess(Favoritable pageView, View view) {
        final PageRequester state = page.getPageRequester();
        if (state != null) {
            // The state is read after onToggled ran, so CollectCallback receives the already
            // flipped value and applies it again to the result when the request returns.
            state.request(node.getPath(), new CollectCallback(page,
                    pageView.isCollected()));
        } else {
            Toast.makeText(
                    BaseApplication.getInstance(),
                    pageView.isCollected() ? "\u6536\u85cf\u6210\u529f"
                            : "\u53d6\u6d88\u6536\u85cf\u6210\u529f",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onToggleFailed(Favoritable favoritable, View view,
            Exception exception) {
        Toast.makeText(BaseApplication.getInstance(), "\u6536\u85cf\u5931\u8d25",
                Toast.LENGTH_SHORT).show();
    }
}
