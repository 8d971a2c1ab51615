/*
 * Defines an interactive layer that switches the crop overlay into move mode on press and back to
 * resize mode on release. It also keeps an integer mode bitmask, which starts at 1.
 */
package com.pelmetor.cropper.core;

import com.pelmetor.cropper.handle.CropOverlay;

public class CropSelector extends CropLayer {
    private int mode;

    public CropSelector(CropViewBase host) {
        super(host);

        this.mode = 1;
    }

    /**
     * The host passed to the constructor must be a CropView, or this cast throws a
     * ClassCastException.
     */
    public CropView getCropView(){
        return (CropView) getHost();
    }

    public CropOverlay getCropState(){
        return getCropView().getCropState();
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * True only when every bit of flag is set in mode. For example, mode 3 with flag 2 gives true,
     * while mode 1 with flag 2 gives false. A flag of 0 is always true.
     */
    public boolean hasFlag (int flag){
        return (getMode() & flag) == flag;
    }

    @Override
    public void onPress(float x, float y) {
        super.onPress(x, y);
        getCropState().switchToMoveMode();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        getCropState().switchToResizeMode();
    }
}
