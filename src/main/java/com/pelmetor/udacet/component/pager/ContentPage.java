/*
 * Leaf pager page that loads its data by path, shows a loading placeholder until the data arrives,
 * and renders it with a PagerRenderBase made by the data's own ViewFactory. Visibility changes are
 * passed on to the renderer. For AnswerState data they also go to the host's timer, so each item's
 * viewing time is measured under its path. The page can host a nested CachedPageAdapter, and
 * results reported to the page update that adapter's position and growth cap.
 */
package com.pelmetor.udacet.component.pager;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;

public class ContentPage extends AsyncPageBase {
    private PagerRenderBase renderer;
    private ItemHost host;
    private BoundedPageAdapter adapter;

    public ContentPage(ItemHost host) {
        this.host = host;
    }

    @Override
    public PageLoader getCallback() {
        // Delegates to the parent, so the page must have a parent before its view is attached;
        // with no parent this throws NullPointerException.
        return getParent().getCallback();
    }

    @Override
    protected String getLoadKey() {
        // The load key is the node path, e.g. "/2" for the third child of a ContextPage root, or
        // "/2/0" one level deeper.
        return getPath();
    }

    @Override
    protected View inflateContent(LayoutInflater inflater, ViewGroup frame) {
        String path = getPath();
        // Example: "/2/0" becomes "2/0", which splits into two parts, so nested pages get no
        // placeholder; "/2" becomes "2" and does get one.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (!TextUtils.isEmpty(path) && path.split("[/]").length > 1) {
            return null;
        }
        // placeholder layout, replaced once the page has loaded
        return inflater.inflate(R.layout.simple_loading, frame, false);
    }

    @Override
    protected View buildContent(LayoutInflater inflater, ViewGroup parent,
            Object data) {
        ViewFactory factory = (ViewFactory) data;
        // Null data still gets a renderer, which draws an empty view through DefaultPageFactory.
        if (null == factory) {
            factory = new DefaultPageFactory();
        }
        renderer = factory.createViewHolder(host);
        renderer.setRenderContext(this);
        renderer.initRefreshTask();
        return renderer.createView(inflater, parent, data);
    }

    @Override
    protected void onDestroy() {
        // The renderer and adapter are torn down before AsyncPageBase cancels the load and clears
        // the data.
        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }
        host = null;
        if (adapter != null) {
            adapter.clearPages();
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResult(final Object data, String path, int size) {
        // Null data tells the nested adapter there is no next page; e.g. size 5 with null data and
        // no loop caps it at 5 pages, and getCount gives min(6, 5) = 5.
        super.onResult(data, path, size);
        if (adapter != null) {
            adapter.setPosition(size, data != null);
        }
    }

    @Override
    public void onChildVisibilityChanged(PageNode child, boolean visible) {
        super.onChildVisibilityChanged(child, visible);
        if (renderer != null) {
            renderer.onChildVisibilityChanged(child, visible);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean shown) {
        super.onVisibilityChanged(shown);
        if (renderer != null) {
            if (shown) {
                renderer.onShow();
                // Timing applies only to AnswerState data with a host that has a controller, keyed
                // by this page's path; on hide the item is stopped before the renderer hides.
                if (getData() instanceof AnswerState) {
                    if (host != null && host.getController() != null) {
                        host.getController().startItem(getPath());
                    }
                }
            } else {
                if (getData() instanceof AnswerState) {
                    if (host != null && host.getController() != null) {
                        host.getController().stopItem(getPath());
                    }
                }
                renderer.onHide();
            }
        }
    }

    @Override
    public boolean hasNext() {
        boolean b = super.hasNext();
        // At the end of the pages the host is asked to refresh, and false is still returned.
        if (!b && host != null) {
            host.refresh();
        }
        return b;
    }

    public PagerRenderBase getRenderer() {
        return renderer;
    }

    public PagerAdapter createAdapter(PageNode parent, int position, boolean hasNext) {
        // Adapter pages share this page's host. The adapter's hasNext slot is always true here, so
        // it starts capped at position pages; hasNext fills its hasPrevious (loop) slot.
        adapter = new CachedPageAdapter(getInflater(), host, parent, position,
                true, hasNext);
        return adapter;
    }

    public ItemHost getHost() {
        return host;
    }

    public ViewFactory getContent() {
        // Null until the data has loaded.
        return (ViewFactory) getData();
    }
}
