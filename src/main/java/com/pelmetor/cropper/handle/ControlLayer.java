package com.pelmetor.cropper.handle;

import android.graphics.Canvas;

import com.pelmetor.cropper.core.CropLayer;
import com.pelmetor.cropper.core.CropViewBase;

/**
 * Holds the mask and the crop frame and draws them into a layer of their own, so the frame's clear
 * paint cuts the crop area out of the mask only and the image shows through.
 */
public class ControlLayer extends CropLayer {

    public ControlLayer(CropViewBase host) {
        super(host);
    }

    @Override
    public void draw(Canvas canvas) {
        // Without the offscreen layer, the clear paint would also erase the image drawn beneath
        // it.
        int saved = canvas.saveLayer(null, null);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
