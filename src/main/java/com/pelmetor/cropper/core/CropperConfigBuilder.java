/*
 * Starts from the defaults of CropperConfig.create and changes one field per call, returning the
 * builder so calls can be chained. build hands back that same config instance without copying it.
 */
package com.pelmetor.cropper.core;

import android.content.Context;

public class CropperConfigBuilder {
    /**
     * Kept only between construction and build, and used only in the constructor.
     */
    private Context context;
    /**
     * The single instance every setter writes into. Setter calls made after build still change the
     * config that build returned.
     */
    private CropperConfig config;

    public CropperConfigBuilder(Context context) {
        this.context = context;
        this.config = CropperConfig.create(context);
    }

    public CropperConfigBuilder setMinScale(float value) {
        this.config.setMinScale(value);
        return this;
    }

    public CropperConfigBuilder setMoveStep(float value) {
        this.config.setMoveStep(value);
        return this;
    }

    public CropperConfigBuilder setFrameWidth(int value) {
        this.config.setFrameWidth(value);
        return this;
    }

    public CropperConfigBuilder setCornerLength(int value) {
        this.config.setCornerLength(value);
        return this;
    }

    public CropperConfigBuilder setLineWidth(int value) {
        this.config.setLineWidth(value);
        return this;
    }

    public CropperConfigBuilder setHandleLength(int value) {
        this.config.setHandleLength(value);
        return this;
    }

    public CropperConfigBuilder setHandleWidth(int value) {
        this.config.setHandleWidth(value);
        return this;
    }

    public CropperConfigBuilder setMaxScale(float value) {
        this.config.setMaxScale(value);
        return this;
    }

    public CropperConfigBuilder setTouchSlop(int value) {
        this.config.setTouchSlop(value);
        return this;
    }

    public CropperConfigBuilder setHandleMargin(int value) {
        this.config.setHandleMargin(value);
        return this;
    }

    public CropperConfigBuilder setShadowRatio(float value) {
        this.config.setShadowRatio(value);
        return this;
    }

    public CropperConfigBuilder setCropRatio(float value) {
        this.config.setCropRatio(value);
        return this;
    }

    public CropperConfigBuilder setFrameColor(int value) {
        this.config.setFrameColor(value);
        return this;
    }

    public CropperConfigBuilder setCornerColor(int value) {
        this.config.setCornerColor(value);
        return this;
    }

    public CropperConfigBuilder setHandleColor(int value) {
        this.config.setHandleColor(value);
        return this;
    }

    public CropperConfigBuilder setLineColor(int value) {
        this.config.setLineColor(value);
        return this;
    }

    public CropperConfigBuilder setOverlayColor(int value) {
        this.config.setOverlayColor(value);
        return this;
    }

    public CropperConfigBuilder setGridColor(int value) {
        this.config.setGridColor(value);
        return this;
    }

    public CropperConfigBuilder setGridWidth(int value) {
        this.config.setGridWidth(value);
        return this;
    }

    /**
     * Sets both offsets together. CropperConfig.hasOffset ignores values that are not positive.
     */
    public CropperConfigBuilder setOffset(int x, int y) {
        this.config.setOffsetX(x);
        this.config.setOffsetY(y);
        return this;
    }

    /**
     * A ratio of 0 or less keeps the guide hidden, even when setGuideEnabled is true.
     */
    public CropperConfigBuilder setAspectRatio(float ratio) {
        this.config.setAspectRatio(ratio);
        return this;
    }

    public CropperConfigBuilder setGuideEnabled(boolean value) {
        this.config.setGuideEnabled(value);
        return this;
    }

    /**
     * Drops the context reference and returns the live config rather than a copy.
     */
    public CropperConfig build() {
        this.context = null;
        return this.config;
    }
}
