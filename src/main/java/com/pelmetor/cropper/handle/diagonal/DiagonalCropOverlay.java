package com.pelmetor.cropper.handle.diagonal;

import com.pelmetor.cropper.core.CropViewBase;
import com.pelmetor.cropper.handle.CornerHandle;
import com.pelmetor.cropper.handle.CropOverlay;
import com.pelmetor.cropper.overlay.diagonal.BottomLeftDiagonalHandle;
import com.pelmetor.cropper.overlay.diagonal.BottomRightDiagonalHandle;
import com.pelmetor.cropper.overlay.diagonal.TopLeftDiagonalHandle;
import com.pelmetor.cropper.overlay.diagonal.TopRightDiagonalHandle;

/**
 * Crop frame whose corners move along their diagonals, so dragging a corner keeps the frame's
 * shape. Each diagonal handle takes the place of the corner handle it extends.
 */
public class DiagonalCropOverlay extends CropOverlay {

  public DiagonalCropOverlay(CropViewBase host) {
    super(host);
  }

  /**
   * Each factory must return the handle for its own corner. All four are diagonal, so every corner
   * keeps the frame's shape.
   */
  @Override
  protected CornerHandle createTopLeftHandle() {
    return new TopLeftDiagonalHandle(getHost());
  }

  @Override
  protected CornerHandle createTopRightHandle() {
    return new TopRightDiagonalHandle(getHost());
  }

  @Override
  protected CornerHandle createBottomRightHandle() {
    return new BottomRightDiagonalHandle(getHost());
  }

  @Override
  protected CornerHandle createBottomLeftHandle() {
    return new BottomLeftDiagonalHandle(getHost());
  }
}
