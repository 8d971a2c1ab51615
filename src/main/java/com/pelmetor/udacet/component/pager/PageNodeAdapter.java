/*
 * PagerAdapter that represents each pager item as a PageNode child of a host node. It builds the
 * page's view on demand and removes the page from the tree when the pager discards it.
 * setPrimaryItem shows the new primary page and hides the previous one, which drives the PageNode
 * show and hide callbacks.
 */
package com.pelmetor.udacet.component.pager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class PageNodeAdapter extends PagerAdapter {
    private PageNode host;
    private LayoutInflater inflater;
    /**
     * Holds the page most recently made primary by setPrimaryItem.
     */
    private PageNode parent;
    private List pages;

    public PageNodeAdapter(PageNode host, LayoutInflater inflater) {
        this.host = host;
        this.inflater = inflater;
    }

    @Override
    public boolean isViewFromObject(View view, Object holder) {
        // Items are the PageNode objects themselves, matched to views through the view stored by
        // setView.
        return ((PageNode) holder).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PageNode child = createPage(position);
        child.setPosition(position);
        child.setParent(host);
        host.addChild(child);
        // The child starts hidden until setPrimaryItem shows it; the parent link must exist before
        // applyPendingPath reads the host's stored path, and the view is attached before
        // onViewAttached starts loading.
        child.setVisible(false);
        child.applyPendingPath();
        final View view = child.createView(inflater, container, position);
        container.addView(view);
        child.setView(view);
        child.onViewAttached(view);
        trackPage(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final PageNode node = (PageNode) object;
        container.removeView(node.getView());
        // destroy clears the node's view reference, so the view is removed from the container
        // first.
        node.destroy();
        // host is null after clearPages, so a later destroy skips the child removal.
        if (host != null) {
            host.removeChild(node);
        }
        untrackPage(node);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        final PageNode page = (PageNode) object;
        if (page != parent) {
            if (parent != null) {
                parent.setVisible(false);
            }
            page.setVisible(true);
            parent = page;
        }
    }

    protected abstract PageNode createPage(int position);

    public void clearPages() {
        if (pages != null) {
            pages.clear();
        }
        inflater = null;
        host = null;
    }

    protected void trackPage(PageNode page) {
        if (pages == null) {
            pages = new LinkedList();
        }
        pages.add(page);
    }

    protected void untrackPage(PageNode page) {
        if (pages != null) {
            pages.remove(page);
        }
    }
}
