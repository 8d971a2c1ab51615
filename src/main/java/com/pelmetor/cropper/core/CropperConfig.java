/*
 * Holds the cropper's colours, sizes, scale limits and layout ratios. create fills in the
 * defaults, converting size values from density-independent pixels into rounded device pixels. The
 * constructor and setters are not public, so code outside the package obtains and changes
 * instances through create and CropperConfigBuilder.
 */
package com.pelmetor.cropper.core;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class CropperConfig {
    private float minScale;
    private float moveStep;

    private int frameColor;
    private int frameWidth;

    private int cornerLength;
    private int cornerColor;

    private int lineColor;
    private int lineWidth;

    private int handleWidth;
    private int handleLength;
    private int handleColor;
    private int handleMargin;

    /**
     * Upper fraction of the canvas size that CropView.computeScale allows for the crop rectangle.
     * The default is 0.75.
     */
    private float shadowRatio;
    /**
     * Lower fraction of the canvas size used by CropView.computeScale. The crop is resized to the
     * midpoint between this value and shadowRatio.
     */
    private float cropRatio;

    private float maxScale;

    private int touchSlop;

    private int overlayColor;

    /**
     * The default is 1.618. A value of 0 or less hides the guide, whatever guideEnabled is set to.
     */
    private float aspectRatio;

    /**
     * create never sets this field, so it defaults to false until the builder enables it.
     */
    private boolean guideEnabled;

    private int gridColor;
    private int gridWidth;

    /**
     * Default to 0. hasOffset counts only positive values.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Instances come only from create, so every field starts with its default.
     */
    private CropperConfig() {
    }

    /**
     * Each dp value is scaled by the screen density and rounded. For example, at density 2.0, 20
     * dp becomes 40 px and 1 dp becomes 2 px.
     */
    public static CropperConfig create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int lineWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, metrics));
        int cornerLength = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, metrics));
        int handleWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, metrics));
        int lineMaxWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, metrics));
        int handleLength = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, metrics));
        int touchSlop = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, metrics));
        int handleMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, metrics));
        int gridLineWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, metrics));

        CropperConfig config = new CropperConfig();

        config.setMinScale(0.1F);
        config.setMoveStep(0.05F);
        // The frame uses the 1 dp width, while the line width below uses the 2 dp value.
        config.setFrameWidth(lineWidth);
        config.setCornerLength(cornerLength);
        config.setFrameColor(Color.WHITE);
        config.setCornerColor(Color.GREEN);
        config.setLineWidth(lineMaxWidth);
        config.setHandleWidth(handleWidth);
        config.setHandleLength(handleLength);
        config.setHandleColor(Color.WHITE);
        config.setLineColor(Color.GREEN);

        config.setMaxScale(2.0F);
        config.setTouchSlop(touchSlop);
        config.setHandleMargin(handleMargin);
        config.setShadowRatio(0.75F);
        config.setCropRatio(0.45F);
        // 0xCC000000: 80% opaque black
        config.setOverlayColor(-872415232);

        config.setAspectRatio(1.618F);

        config.setGridColor(Color.WHITE);
        config.setGridWidth(gridLineWidth);

        config.setOffsetY(0);
        config.setOffsetX(0);

        return config;
    }

    public float getMinScale() {
        return minScale;
    }

    protected void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMoveStep() {
        return moveStep;
    }

    protected void setMoveStep(float moveStep) {
        this.moveStep = moveStep;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    protected void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getCornerLength() {
        return cornerLength;
    }

    protected void setCornerLength(int cornerLength) {
        this.cornerLength = cornerLength;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    protected void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getHandleLength() {
        return handleLength;
    }

    protected void setHandleLength(int handleLength) {
        this.handleLength = handleLength;
    }

    public int getHandleWidth() {
        return handleWidth;
    }

    protected void setHandleWidth(int handleWidth) {
        this.handleWidth = handleWidth;
    }

    public float getMaxScale() {
        return maxScale;
    }

    protected void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    protected void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    public int getHandleMargin() {
        return handleMargin;
    }

    protected void setHandleMargin(int handleMargin) {
        this.handleMargin = handleMargin;
    }

    public float getShadowRatio() {
        return shadowRatio;
    }

    protected void setShadowRatio(float shadowRatio) {
        this.shadowRatio = shadowRatio;
    }

    public float getCropRatio() {
        return cropRatio;
    }

    protected void setCropRatio(float cropRatio) {
        this.cropRatio = cropRatio;
    }

    public int getFrameColor() {
        return frameColor;
    }

    protected void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    protected void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    public int getHandleColor() {
        return handleColor;
    }

    protected void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    protected void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    protected void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    protected void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    protected void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public int getOffsetX() {
        return offsetX;
    }

    protected void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    protected void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    protected void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Requires the flag to be set and the aspect ratio to be positive.
     */
    public boolean isGuideShown() {
        return this.guideEnabled && this.aspectRatio > 0.0F;
    }

    protected void setGuideEnabled(boolean guideEnabled) {
        this.guideEnabled = guideEnabled;
    }

    /**
     * Negative offsets report false.
     */
    public boolean hasOffset() {
        return offsetX > 0 || offsetY > 0;
    }
}
