/*
 * Builds a tree of layers that draw, attach and hit-test recursively. Each layer keeps a host
 * reference and a lazily created, ordered child list. Drawing walks the children depth-first only
 * while the layer is visible. Attaching a layer cascades onAttach to its whole subtree. findHit
 * returns the first descendant, in insertion order, whose hitTest accepts the point. The press,
 * release and drag hooks do nothing here and are meant to be overridden by interactive layers.
 */
package com.pelmetor.cropper.core;

import android.graphics.Canvas;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CropLayer {
    private CropViewBase host;
    /**
     * Raw list of CropLayer. It stays null until first use and is created by getChildren.
     */
    private List children;
    /**
     * Starts true. When false, draw skips this layer's entire subtree.
     */
    private boolean visible;

    public CropLayer(CropViewBase host) {
        this.visible = true;
        this.host = host;
    }

    /**
     * Duplicates are ignored by the contains check, so onAttach runs once per distinct child. The
     * child's own subtree is then attached recursively through onAttach.
     */
    public void addChild(CropLayer child) {
        List children = this.getChildren();
        if(!children.contains(child)) {
            children.add(child);
            child.onAttach();
        }
    }

    public List getChildren() {
        if(this.children == null) {
            this.children = new LinkedList();
        }

        return this.children;
    }

    /**
     * Draws only the children, in insertion order, so later children paint over earlier ones. The
     * layer itself paints nothing here.
     */
    public void draw(Canvas canvas) {
        if(this.visible) {
            Iterator iterator = this.getChildren().iterator();

            while(iterator.hasNext()) {
                CropLayer child = (CropLayer)iterator.next();
                child.draw(canvas);
            }

        }
    }

    protected void onAttach() {
        Iterator iterator = this.getChildren().iterator();

        while(iterator.hasNext()) {
            CropLayer child = (CropLayer)iterator.next();
            child.onAttach();
        }

    }

    public void onPress(float x, float y) {
    }

    public void onRelease() {
    }

    public void onDrag(float dx, float dy) {
    }

    public boolean hitTest(float x, float y) {
        return false;
    }

    /**
     * Depth-first search. Each child is tested itself before its subtree. A child whose hitTest is
     * true wins, even over its own descendants. The first non-null result from any subtree ends
     * the loop, and null means no layer in the tree accepted the point.
     */
    public CropLayer findHit(float x, float y) {
        Iterator iterator = this.getChildren().iterator();

        CropLayer layer;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            CropLayer child = (CropLayer)iterator.next();
            if(child.hitTest(x, y)) {
                return child;
            }

            layer = child.findHit(x, y);
        } while(layer == null);

        return layer;
    }

    public CropViewBase getHost() {
        return this.host;
    }
}
