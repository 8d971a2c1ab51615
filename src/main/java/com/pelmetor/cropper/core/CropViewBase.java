/*
 * Manages an ordered list of top-level layers, a bounds rectangle equal to the view size minus
 * padding, and a weak reference to the Android View. It routes each touch gesture to a single
 * active layer: a press picks the first layer found by hit-testing, drags go only to that layer,
 * and release clears it. When no view is set, or the view has been collected, padding reads as 0
 * and bounds are kept empty.
 */
package com.pelmetor.cropper.core;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class CropViewBase {
    /**
     * Non-null only between a successful press and the following release. While it is set, further
     * presses are ignored.
     */
    private CropLayer activeLayer;
    private WeakReference viewRef;
    private List layers;
    private Rect bounds = new Rect();
    private boolean enabled = true;

    /**
     * Null is ignored. Unlike CropLayer.addChild, nothing stops the same layer being added twice.
     */
    public void addLayer(CropLayer layer) {
        if(layer != null) {
            this.getLayers().add(layer);
            layer.onAttach();
        }

    }

    public void invalidateView() {
        View view = this.getView();
        if(view != null) {
            view.invalidate();
        }

    }

    /**
     * Clips to the bounds and draws layers in the order they were added. Nothing is drawn while
     * the bounds are empty.
     */
    public void draw(Canvas canvas) {
        Rect clip = this.getBounds();
        if(!clip.isEmpty()) {
            canvas.clipRect(clip);
            Iterator iterator = this.getLayers().iterator();

            while(iterator.hasNext()) {
                CropLayer layer = (CropLayer)iterator.next();
                layer.draw(canvas);
            }

        }
    }

    /**
     * Insets the given edges by the view padding. For example, left 0 and right 500 with 20
     * padding on each side give 20 to 480. Subclasses receive the stored bounds, which are all
     * zeros when no view is attached.
     */
    public void updateBounds(int left, int top, int right, int bottom) {
        this.setBoundsInternal(this.getPaddingLeft() + left, this.getPaddingTop() + top, right - this.getPaddingRight(), bottom - this.getPaddingBottom());
        Rect bounds = this.getBounds();
        this.onBoundsChanged(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    protected void onBoundsChanged(int left, int top, int right, int bottom) {
    }

    /**
     * Only the children of each top-level layer are searched, in insertion order. The top-level
     * layer's own hitTest is never called here.
     */
    public void onPress(float x, float y) {
        if(this.isEnabled() && this.activeLayer == null) {
            Iterator iterator = this.getLayers().iterator();

            while(iterator.hasNext()) {
                CropLayer child = (CropLayer)iterator.next();
                this.activeLayer = child.findHit(x, y);
                if(this.activeLayer != null) {
                    this.activeLayer.onPress(x, y);
                    break;
                }
            }

        }
    }

    /**
     * This method does not check enabled, so a gesture started before disable can still end and
     * clear the active layer.
     */
    public void release() {
        if(this.activeLayer != null) {
            this.activeLayer.onRelease();
            this.activeLayer = null;
        }

    }

    public void onDrag(float dx, float dy) {
        if(this.isEnabled() && this.activeLayer != null) {
            this.activeLayer.onDrag(dx, dy);
        }

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    public View getView() {
        return this.viewRef == null?null:(View)this.viewRef.get();
    }

    public void setView(View view) {
        this.viewRef = new WeakReference(view);
    }

    public List getLayers() {
        if(this.layers == null) {
            this.layers = new LinkedList();
        }

        return this.layers;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    private void setBoundsInternal(int left, int top, int right, int bottom) {
        if(this.getView() == null) {
            this.bounds.setEmpty();
        } else {
            this.bounds.set(left, top, right, bottom);
        }

    }

    public int getPaddingLeft() {
        View view = this.getView();
        return view != null?view.getPaddingLeft():0;
    }

    public int getPaddingTop() {
        View view = this.getView();
        return view != null?view.getPaddingTop():0;
    }

    public int getPaddingRight() {
        View view = this.getView();
        return view != null?view.getPaddingRight():0;
    }

    public int getPaddingBottom() {
        View view = this.getView();
        return view != null?view.getPaddingBottom():0;
    }
}
