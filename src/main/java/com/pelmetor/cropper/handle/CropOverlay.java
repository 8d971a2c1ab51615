/*
 * Draws and drives the crop selection on top of the image. It keeps one crop rectangle, clears
 * that area out of the canvas, draws an optional grid inside it and hosts eight edge and corner
 * handles as children. The constructor reads the view's config and only then builds the handles.
 * Dragging the body moves the rectangle, clamped to the image layer's bounds, and releasing it
 * asks the view to recenter. getCropRectOnImage turns the on-screen rectangle into source-image
 * coordinates using the layer's rotation and width ratio.
 */
package com.pelmetor.cropper.handle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelmetor.cropper.core.CropSelector;
import com.pelmetor.cropper.core.CropView;
import com.pelmetor.cropper.core.CropViewBase;
import com.pelmetor.cropper.core.CropperConfig;
import com.pelmetor.cropper.handle.diagonal.DiagonalCropOverlay;

public class CropOverlay extends CropSelector {

  private RectF mappedRect = new RectF();

  /**
   * DiagonalCropOverlay is returned when the config's guide flag is set; otherwise this plain
   * overlay is returned.
   */
  public static CropOverlay create(CropView host) {
    return host.getConfig().isGuideShown() ? new DiagonalCropOverlay(host) : new CropOverlay(host);
  }

  public CropOverlay(CropViewBase host) {
    super(host);

    // Because readConfig is called from this constructor, a subclass override runs before the
    // subclass's own field initializers have executed.
    readConfig();
  }

  protected void readConfig() {
    CropperConfig config = getCropView().getConfig();
    setMaskColor(config.getTouchSlop());
    setHandleMargin(config.getHandleMargin());
    setInsetRatioX(config.getMinScale());
    setInsetRatioY(config.getMoveStep());
    setShowGrid(config.hasOffset());
    setRowCount(config.getOffsetX());
    setColumnCount(config.getOffsetY());
    setGridLineColor(config.getGridColor());
    setGridLineWidth(config.getGridWidth());
    // Every call to readConfig also creates a fresh set of eight handles and adds them as
    // children.
    initHandles();
  }

  protected void initHandles() {
    // Each handle comes from an overridable create method, so a subclass can replace single
    // handles and keep the wiring and child registration below.
    leftHandle = createLeftHandle();
    rightHandle = createRightHandle();
    topHandle = createTopHandle();
    bottomHandle = createBottomHandle();
    topLeftHandle = createTopLeftHandle();
    topRightHandle = createTopRightHandle();
    bottomLeftHandle = createBottomLeftHandle();
    bottomRightHandle = createBottomRightHandle();

    // The attach chain forms one closed loop that ends back at topLeftHandle. It walks the corners
    // and edges clockwise around the rectangle.
    topLeftHandle.attach(topHandle)
        .attach(topRightHandle)
        .attach(rightHandle)
        .attach(bottomLeftHandle)
        .attach(bottomHandle)
        .attach(bottomRightHandle)
        .attach(leftHandle)
        .attach(topLeftHandle);

    addChild(leftHandle);
    addChild(rightHandle);
    addChild(topHandle);
    addChild(bottomHandle);

    addChild(topLeftHandle);
    addChild(topRightHandle);
    addChild(bottomLeftHandle);
    addChild(bottomRightHandle);
  }

  protected EdgeHandle createLeftHandle() {
    return new LeftEdgeHandle(getHost());
  }

  protected EdgeHandle createRightHandle() {
    return new RightEdgeHandle(getHost());
  }

  protected EdgeHandle createTopHandle() {
    return new TopEdgeHandle(getHost());
  }

  protected EdgeHandle createBottomHandle() {
    return new BottomEdgeHandle(getHost());
  }

  protected CornerHandle createTopLeftHandle() {
    return new TopLeftCornerHandle(getHost());
  }

  // The two bottom handles are named mirrored: bottomRightHandle is the corner at the left (a
  // BottomLeftCornerHandle) and bottomLeftHandle the one at the right; the chain above follows that.
  protected CornerHandle createBottomRightHandle() {
    return new BottomLeftCornerHandle(getHost());
  }

  protected CornerHandle createTopRightHandle() {
    return new TopRightCornerHandle(getHost());
  }

  protected CornerHandle createBottomLeftHandle() {
    return new BottomRightCornerHandle(getHost());
  }

  @Override
  public void draw(Canvas canvas) {
    // Drawing the crop rectangle with the CLEAR transfer mode erases whatever is already on the
    // canvas there. The grid is drawn next, and super.draw runs last so its output lands on top.
    canvas.drawRect(getCropRect(), getClearPaint());
    drawGrid(canvas);
    super.draw(canvas);
  }

  @Override
  public void onDrag(float dx, float dy) {
    // Each side is limited separately. Example: crop left 50, image left 40, dx -20, so dx becomes
    // -10. If the crop is wider than the image, both x checks fire and the right-edge limit wins.
    Rect cropRect = getCropRect();
    Rect imageRect = getCropView().getImageLayer().getBounds();
    if (cropRect.left + dx < imageRect.left) {
      dx = imageRect.left - cropRect.left;
    }
    if (cropRect.right + dx > imageRect.right) {
      dx = imageRect.right - cropRect.right;
    }
    if (cropRect.top + dy < imageRect.top) {
      dy = imageRect.top - cropRect.top;
    }
    if (cropRect.bottom + dy > imageRect.bottom) {
      dy = imageRect.bottom - cropRect.bottom;
    }
    // Rounding happens only after clamping, and passing true makes moveCropRect request a redraw.
    moveCropRect(Math.round(dx), Math.round(dy), true);
  }

  @Override
  public void onRelease() {
    super.onRelease();
    // The base release logic runs first, then the view recenters.
    getCropView().recenter();
  }

  @Override
  public boolean hitTest(float x, float y) {
    Rect rect = getCropRect();
    // A point is a body hit only inside the rectangle shrunk by each edge handle's touch radius,
    // which leaves the border bands to the handles. Any other point is decided by the base
    // hitTest.
    return (x >= rect.left + getLeftHandle().getTouchRadius()
        && x <= rect.right - getRightHandle().getTouchRadius()
        && y >= rect.top + getTopHandle().getTouchRadius()
        && y <= rect.bottom - getBottomHandle().getTouchRadius()) ? true : super.hitTest(x, y);
  }

  private boolean showGrid;
  private int gridLineWidth;
  private int gridLineColor;
  private int rowCount;
  private int columnCount;

  /**
   * Cells have an equal integer size. Example: width 301 with 3 columns gives column 100, lines at
   * left+100 and left+200, and a last cell of 101. If the count exceeds the size, the cell is 0
   * and no lines are drawn.
   */
  protected void drawGrid(Canvas canvas) {
    if (showGrid) {
      Rect rect = getCropRect();
      int width = rect.width();
      int height = rect.height();

      if (columnCount > 1) {
        int column = width / columnCount;
        if (column > 0) {
          for (int i = 0; i < columnCount - 1; i++) {
            int x = rect.left + (i + 1) * column;
            canvas.drawLine(x, rect.top, x, rect.top + height, getGridPaint());
          }
        }
      }

      if (rowCount > 1) {
        int row = height / rowCount;
        if (row > 0) {
          for (int i = 0; i < rowCount - 1; i++) {
            int y = rect.top + (i + 1) * row;
            canvas.drawLine(rect.left, y, rect.left + width, y, getGridPaint());
          }
        }
      }
    }
  }

  /**
   * getCropRect creates this lazily. Moving, mapping and resetting all change it in place, so a
   * caller holding the returned Rect sees later changes.
   */
  private Rect cropRect;

  /**
   * A zero offset skips the move, but notify still triggers the redraw.
   */
  public void moveCropRect(int dx, int dy, boolean notify) {
    if (dx != 0 || dy != 0) {
      getCropRect().offset(dx, dy);
    }
    if (notify) {
      getHost().invalidateView();
    }
  }

  /**
   * mappedRect is a reused float scratch rectangle. mapRect replaces it with the bounding box of
   * the transformed corners, and that box is rounded back into the crop rectangle in place.
   */
  public void applyMatrix(Matrix matrix) {
    Rect rect = getCropRect();
    mappedRect.set(rect);
    matrix.mapRect(mappedRect);
    rect.set(Math.round(mappedRect.left), Math.round(mappedRect.top),
        Math.round(mappedRect.right),
        Math.round(mappedRect.bottom));
  }

  public Rect getCropRect() {
    if (cropRect == null) {
      cropRect = new Rect();
    }
    return cropRect;
  }

  /**
   * With no image layer the result stays empty. Otherwise coordinates are taken relative to the
   * layer's bounds and turned back into unrotated image orientation. Example at 90: image
   * (0,0,400,300) and crop (100,50,300,250) give (50,100,250,300). A rotation not listed leaves
   * the result at zeros.
   */
  public Rect getCropRectOnImage() {
    Rect result = new Rect();
    ImageLayer imageLayer = getCropView().getImageLayer();
    if (imageLayer != null) {
      Rect cropRect = getCropRect();
      Rect imageRect = imageLayer.getBounds();
      int orientation = imageLayer.getRotation();
      switch (orientation) {
      case 0:
        result.set(
            cropRect.left - imageRect.left,
            cropRect.top - imageRect.top,
            cropRect.right - imageRect.left,
            cropRect.bottom - imageRect.top);
        break;
      case 90:
      case -270:
        result.set(
            cropRect.top - imageRect.top,
            imageRect.right - cropRect.right,
            cropRect.bottom - imageRect.top,
            imageRect.right - cropRect.left);
        break;
      case 180:
      case -180:
        result.set(
            imageRect.right - cropRect.right,
            imageRect.bottom - cropRect.bottom,
            imageRect.right - cropRect.left,
            imageRect.bottom - cropRect.top);
        break;
      case 270:
      case -90:
        result.set(
            imageRect.bottom - cropRect.bottom,
            cropRect.left - imageRect.left,
            imageRect.bottom - cropRect.top,
            cropRect.right - imageRect.left);
        break;
      }
      // Dividing by the width ratio converts display pixels to source pixels. A ratio of 0.5
      // doubles every coordinate.
      float ratio = imageLayer.getWidthRatio();
      result.set(
          Math.round(result.left / ratio),
          Math.round(result.top / ratio),
          Math.round(result.right / ratio),
          Math.round(result.bottom / ratio));
    }
    return result;
  }

  /**
   * Both mode switches set the same number on all eight handles and redraw. The meaning of 1 and 2
   * is defined by the handle classes.
   */
  public void switchToMoveMode() {
    setHandleMode(2);
    getHost().invalidateView();
  }

  public void switchToResizeMode() {
    setHandleMode(1);
    getHost().invalidateView();
  }

  protected void setHandleMode(int mode) {
    leftHandle.setMode(mode);
    topHandle.setMode(mode);
    rightHandle.setMode(mode);
    bottomHandle.setMode(mode);
    topLeftHandle.setMode(mode);
    topRightHandle.setMode(mode);
    bottomLeftHandle.setMode(mode);
    bottomRightHandle.setMode(mode);
  }

  private Paint clearPaint;

  protected Paint getClearPaint() {
    if (clearPaint == null) {
      clearPaint = new Paint();
      clearPaint.setAntiAlias(true);
      // CLEAR makes every pixel this paint covers fully transparent.
      clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
    return clearPaint;
  }

  private Paint gridPaint;

  /**
   * The color and stroke width are read only when the paint is first built. Setter calls after the
   * first grid draw do not change this paint.
   */
  protected Paint getGridPaint() {
    if (gridPaint == null) {
      gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      gridPaint.setColor(gridLineColor);
      gridPaint.setStyle(Paint.Style.STROKE);
      gridPaint.setStrokeWidth(gridLineWidth);
    }
    return gridPaint;
  }

  /**
   * Starts from the image bounds and insets each side by a fraction of that dimension. Example:
   * 1000x800 with ratios 0.1 gives 800x640. Aspect ratio 1 makes targetWidth 640, cutting 80 per
   * side to 640x640. Ratio 2 gives targetWidth 1280, widening the rect by 240 per side; the scale
   * is then 800/1280=0.625, so the second inset restores 800 wide and takes 120 off top and
   * bottom, giving 800x400. Empty image bounds leave the rectangle equal to them.
   */
  public void resetCropRect() {
    Rect imageBounds = getCropView().getImageLayer().getBounds();
    Rect cropRect = getCropRect();
    cropRect.set(imageBounds);
    if (!cropRect.isEmpty()) {
      cropRect.inset(Math.round(imageBounds.width() * getInsetRatioX()),
          Math.round(imageBounds.height() * getInsetRatioY()));

      float ratio = getCropView().getConfig().getAspectRatio();
      if (ratio != 0) {
        int cropWidth = cropRect.width();
        int cropHeight = cropRect.height();
        int targetWidth = Math.round(ratio * cropRect.height());
        cropRect.inset(Math.round((cropWidth - targetWidth) / 2f), 0);

        // Below 1 only when the target width grew past the available width; the height is then
        // scaled by the same factor.
        ratio = (cropWidth * 1f) / targetWidth;
        if (ratio < 1) {
          cropRect.inset(Math.round((cropRect.width() - cropWidth) / 2),
              Math.round((cropHeight - ratio * cropRect.height()) / 2));
        }
      }
    }
  }

  private int maskColor;
  private int handleMargin;
  private float insetRatioX;
  private float insetRatioY;

  public void setMaskColor(int maskColor) {
    this.maskColor = maskColor;
  }

  public int getMaskColor() {
    return maskColor;
  }

  public void setHandleMargin(int handleMargin) {
    this.handleMargin = handleMargin;
  }

  public int getHandleMargin() {
    return handleMargin;
  }

  private EdgeHandle leftHandle;
  private EdgeHandle topHandle;
  private EdgeHandle rightHandle;
  private EdgeHandle bottomHandle;
  private CornerHandle topLeftHandle;
  private CornerHandle topRightHandle;
  private CornerHandle bottomLeftHandle;
  private CornerHandle bottomRightHandle;

  public EdgeHandle getLeftHandle() {
    return leftHandle;
  }

  public EdgeHandle getTopHandle() {
    return topHandle;
  }

  public EdgeHandle getRightHandle() {
    return rightHandle;
  }

  public EdgeHandle getBottomHandle() {
    return bottomHandle;
  }

  public CornerHandle getTopLeftHandle() {
    return topLeftHandle;
  }

  public CornerHandle getTopRightHandle() {
    return topRightHandle;
  }

  public CornerHandle getBottomLeftHandle() {
    return bottomLeftHandle;
  }

  public CornerHandle getBottomRightHandle() {
    return bottomRightHandle;
  }

  public float getInsetRatioX() {
    return insetRatioX;
  }

  public void setInsetRatioX(float insetRatioX) {
    this.insetRatioX = insetRatioX;
  }

  public float getInsetRatioY() {
    return insetRatioY;
  }

  public void setInsetRatioY(float insetRatioY) {
    this.insetRatioY = insetRatioY;
  }

  public void setShowGrid(boolean showGrid) {
    this.showGrid = showGrid;
  }

  public void setGridLineWidth(int gridLineWidth) {
    this.gridLineWidth = gridLineWidth;
  }

  public void setGridLineColor(int gridLineColor) {
    this.gridLineColor = gridLineColor;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }
}
