/*
 * Corner handle for the diagonal overlay that moves its corner by one signed amount on both axes,
 * so the corner travels along a 45-degree line. Touches are accepted on two arms from the corner:
 * one reaching leftward half the crop width and one reaching upward half the crop height, each a
 * touch radius thick.
 */
package com.pelmetor.cropper.overlay.diagonal;

import android.graphics.Rect;

import com.pelmetor.cropper.core.CropViewBase;
import com.pelmetor.cropper.handle.BottomRightCornerHandle;

public class BottomLeftDiagonalHandle extends BottomRightCornerHandle {

  public BottomLeftDiagonalHandle(CropViewBase host) {
    super(host);
  }

  @Override
  public boolean hitTest(float x, float y) {
    int navBarHeight = (int) (getCropState().getCropRect().width() / 2f);  //盖板width的一半
    int naviBarWidth = (int) (getCropState().getCropRect().height() / 2f); //盖板height的一半
    if ((x >= getX() - navBarHeight && x <= getX() + getTouchRadius() 
        && y >= getY() - getTouchRadius() 
        && y <= getY() + getTouchRadius()) 
        || ((x >= getX() - getTouchRadius() && x <= getX() + getTouchRadius() 
            && y >= getY() - naviBarWidth
            && y <= getY() + getTouchRadius()))) {
      return true;
    }
    return false;
  }

  @Override
  public void onDrag(float dx, float dy) {
    Rect imageRect = getCropView().getImageLayer().getBounds();
    Rect cropRect = getHost().getBounds();

    // The larger drag component wins, with dx on ties. Example: dx 5 and dy -8 give delta -8, and
    // the corner moves by (-8,-8).
    float delta = dy;
    if (Math.abs(dx) >= Math.abs(dy)) {
      delta = dx;
    }

    // 相对角点当前位置的移动范围
    int leftBound = minX(cropRect, imageRect) - getX();
    // All four limits are offsets from the corner's current position and clamp the same delta in
    // turn. When the x and y ranges disagree, the later y limits take precedence.
    int rightBound = maxX(cropRect, imageRect) - getX();
    int topBound = minY(cropRect, imageRect) - getY();
    int bottomBound = maxY(cropRect, imageRect) - getY();

    // 确保不超过crop范围
    if (delta < leftBound) {
      delta = leftBound;
    }

    // 确保不超过crop范围
    if (delta > rightBound) {
      delta = rightBound;
    }

    // 确保不超过crop范围
    if (delta < topBound) {
      delta = topBound;
    }

    // 确保不超过crop范围
    if (delta > bottomBound) {
      delta = bottomBound;
    }
    moveCorner(Math.round(delta), Math.round(delta), true);
  }

}
