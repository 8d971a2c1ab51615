/*
 * Tree node for nested ViewPager pages that knows its parent, children, position and optional
 * pager, and builds a slash-separated path from positions. It is shown when its own visible flag
 * is set and its parent is shown. Navigation takes a path such as "2/0" or "3/min", moves the
 * attached pager to the first segment and hands the rest to the matching child; if the pager or
 * child does not exist yet, the path is stored. refreshVisibility sends show events parent-first
 * and hide events child-first, and destroy tears the subtree down from the bottom up.
 */
package com.pelmetor.udacet.component.pager;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class PageNode {
    private View view;
    private ViewPager pager;
    /**
     * Path stored for a child that does not exist yet; that child reads and clears it in
     * applyPendingPath.
     */
    private String path;
    /**
     * Path received before a pager was attached; attachPager replays it.
     */
    private String pendingPath;
    /**
     * Last shown state reported, so refreshVisibility fires callbacks only when it changes.
     */
    private boolean shown;
    /**
     * Item count from the last onResult, used for "max" and for the bound in hasNext.
     */
    private int count;
    private PageNode parent;
    private List children;
    private int position;
    private boolean visible;

    /**
     * Example: join(["a","b","c"], "/", 1, 3) gives "b/c"; a negative start is clamped to 0, an
     * end past the array stops at its length, and an empty range gives "".
     */
    public static String join(Object[] strArray, String div, int startIndex,
            int endIndex) {
        StringBuilder path = new StringBuilder();
        if (startIndex < 0) {
            startIndex = 0;
        }
        boolean first = true;
        while (startIndex < endIndex && startIndex < strArray.length) {
            if (!first) {
                path.append(div);
            } else {
                first = false;
            }
            path.append(strArray[startIndex]);

            startIndex++;
        }
        return path.toString();
    }

    public View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }

    protected abstract View createView(LayoutInflater inflater,
            ViewGroup parent, int position);

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        refreshVisibility();
    }

    public void setParent(PageNode parent) {
        this.parent = parent;
    }

    public PageNode getParent() {
        return parent;
    }

    public PageNode findVisibleChild() {
        if (children != null) {
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                final PageNode next = (PageNode) iterator.next();
                if (next.isVisible()) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Children are destroyed first, then this node is hidden so its visibility callbacks run
     * before onDestroy, and its references are dropped last.
     */
    void destroy() {
        if (children != null) {
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                final PageNode node = (PageNode) iterator.next();
                node.destroy();
            }
            children.clear();
        }
        setVisible(false);
        onDestroy();
        pager = null;
        view = null;
        parent = null;
    }

    public void addChild(PageNode node) {
        if (children == null) {
            children = new LinkedList();
        }
        // Duplicates are ignored, so a node appears at most once in the list.
        if (!children.contains(node)) {
            children.add(node);
        }
    }

    public void removeChild(PageNode node) {
        if (children != null) {
            children.remove(node);
        }
    }

    public List getChildren() {
        return children;
    }

    public String getPath() {
        final PageNode parent = getParent();
        // Example: a child at position 3 of a ContextPage, whose path is "", gets "/3"; under a
        // parentless plain node, whose path is "/", it would get "//3".
        return parent != null ? parent.getPath() + "/" + getPosition() : "/";
    }

    public PageLoader getCallback() {
        final PageNode parent = getParent();
        return parent != null ? parent.getCallback() : null;
    }

    public boolean isShown() {
        final PageNode parent = getParent();
        // A node without a parent treats the parent as shown, so its own flag alone decides.
        boolean parentShown = parent == null || parent.isShown();
        return isVisible() && parentShown;
    }

    public void onChildVisibilityChanged(PageNode page, boolean visible) {
    }

    public void onResult(Object data, String sysid, int count) {
        // Only the count is kept at this level; subclasses handle the data and path.
        this.count = count;
    }

    public void navigateTo(String path) {
        // Leading slashes are stripped, and an empty path does nothing.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (!TextUtils.isEmpty(path)) {
            final String[] array = path.split("[/]");
            // The first segment picks the pager index: a number, "min" for 0 or "max" for count -
            // 1; any other text makes parseInt throw NumberFormatException.
            int index = parseIndex(array[0]);
            if (pager != null) {
                setPendingPath((String) null);
                pager.setCurrentItem(index);
                if (children != null) {
                    final Iterator iterator = children.iterator();
                    while (iterator.hasNext()) {
                        PageNode child = (PageNode) iterator.next();
                        if (child.getPosition() == index) {
                            // Example: "2/1/0" moves this pager to 2 and sends "1/0" to the child
                            // at position 2.
                            child.navigateTo(buildPath(array));
                            return;
                        }
                    }
                }
                // no matching child yet: keep the path for the child created later
                setPath(path);
            } else {
                // Without a pager the whole path waits for attachPager.
                setPendingPath(path);
            }
        }
    }

    private static String buildPath(String[] arrPath) {
        String path;
        // A leading "min" or "max" is passed on unchanged, so it selects the first or last page at
        // every nested level; otherwise the first segment is dropped, e.g. ["2","1","0"] gives
        // "1/0" and ["2"] gives "", which does nothing.
        if ("min".equals(arrPath[0]) || "max".equals(arrPath[0])) {
            path = arrPath[0];
        } else {
            path = join(arrPath, "/", 1, arrPath.length);
        }
        return path;
    }

    public void attachPager(ViewPager viewPager) {
        pager = viewPager;
        final String pending = getPendingPath();
        // A path requested before the pager existed is cleared and then navigated to now.
        if (pending != null) {
            setPendingPath((String) null);
            navigateTo(pending);
        }
    }

    public boolean hasNext() {
        boolean pResult = false;
        final PageNode child = findVisibleChild();
        if (child != null) {
            // This check also navigates. Example: the visible child at position 2 with count 5
            // moves to "3/min", the first page of the next child; at position 4 the parent is
            // asked, and its own hasNext may advance at its level.
            if (child.getPosition() + 1 < getCount()) {
                pResult = true;
                navigateTo(child.getPosition() + 1 + "/min");
            } else if (parent != null && parent.hasNext()) {
                pResult = true;
            }
        }
        return pResult;
    }

    public int getCount() {
        return count;
    }

    public String getPendingPath() {
        return pendingPath;
    }

    private void setPendingPath(String pendingPath) {
        this.pendingPath = pendingPath;
    }

    public String getPathValue() {
        return path;
    }

    private void setPath(String path) {
        this.path = path;
    }

    private int parseIndex(String string) {
        int result = 0;
        if ("min".equals(string)) {
            result = 0;
        } else if ("max".equals(string)) {
            // With count 0, "max" gives -1.
            result = getCount() - 1;
        } else {
            result = Integer.parseInt(string);
        }
        return result;
    }

    protected void refreshVisibility() {
        final boolean nowShown = isShown();
        final PageNode parentNode = getParent();
        final PageNode child = findVisibleChild();
        // On show, this node and its parent are notified before the child, so inner pages appear
        // after outer ones; on hide the visible child goes first.
        if (shown != nowShown) {
            shown = nowShown;
            if (nowShown) {
                onVisibilityChanged(nowShown);
                if (parentNode != null) {
                    parentNode.onChildVisibilityChanged(this, nowShown);
                }
                if (child != null) {
                    child.refreshVisibility();
                }
            } else {
                if (child != null) {
                    child.refreshVisibility();
                }
                onVisibilityChanged(nowShown);
                if (parentNode != null) {
                    parentNode.onChildVisibilityChanged(this, nowShown);
                }
            }
        }
    }

    protected void onVisibilityChanged(boolean shown) {
    }

    protected void onDestroy() {
    }

    protected void onViewAttached(View mView) {
    }

    /**
     * Example: the parent holds path value "2/1" and this node is at position 2, so the parent's
     * value is cleared and this node navigates to "1".
     */
    protected void applyPendingPath() {
        if (parent != null) {
            final String path = parent.getPathValue();
            if (path != null) {
                final String[] pathParts = path.split("[/]");
                final int index = (parseIndex(pathParts[0]));
                if (index == getPosition()) {
                    parent.setPath((String) null);
                    navigateTo(buildPath(pathParts));
                }
            }
        }
    }
}
