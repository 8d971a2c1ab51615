/*
 * A SurfaceView that shows a camera preview. The preview starts only once three things hold:
 * openCamera has produced a camera, the surface has been created, and allowPreview has been
 * called. startPreview runs from surfaceCreated and from allowPreview but not from openCamera, so
 * the camera must be opened before the later of those two events. stopPreview clears the
 * permission flag, and releaseCamera drops the camera so that openCamera can open it again.
 */
package com.pelmetor.udacet.ui.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.CameraHelper;
import com.pelmetor.udacet.exception.CameraOpenException;
import com.pelmetor.udacet.util.ViewUtils;

import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

  /**
   * Null until openCamera succeeds, and null again after releaseCamera; every camera call below
   * checks for null first.
   */
  private Camera camera;

  /**
   * Set by surfaceCreated and cleared by surfaceDestroyed.
   */
  private boolean surfaceReady;
  /**
   * Set by allowPreview and cleared by a successful stopPreview.
   */
  private boolean previewEnabled;

  public CameraView(Context context) {
    super(context);
    setupHolder();
  }

  public CameraView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupHolder();
  }

  public CameraView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupHolder();
  }

  protected void setupHolder() {
    // The push-buffers surface type is set only when CameraHelper reports that the surface type is
    // not ignored.
    if (!CameraHelper.isSurfaceTypeIgnored()) {
      getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // Registering this view as the callback is what keeps surfaceReady up to date.
    getHolder().addCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceReady = true;
    // The surface can arrive after allowPreview, so the preview is also tried here.
    startPreview();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Only the flag changes here; a running camera preview is not stopped.
    surfaceReady = false;
  }

  public void openCamera() {
    // Repeated calls keep the existing camera. If CameraOpenException is thrown, camera stays null
    // and only a short toast is shown.
    if (camera == null) {
      try {
        camera = CameraHelper.getInstance().openCamera();
        // Rotates the preview display by 90 degrees.
        camera.setDisplayOrientation(90);
      } catch (CameraOpenException e) {
        Toast.makeText(BaseApplication.getInstance(),
                "打开相机失败，请确认是否启用了打开相机权限", Toast.LENGTH_SHORT).show();
      }
    }
  }

  public void allowPreview() {
    previewEnabled = true;
    startPreview();
  }

  public void startPreview() {
    if (camera != null && surfaceReady && previewEnabled) {
      try {
        Camera.Parameters parameters = camera.getParameters();
        int width = getWidth();
        int height = getHeight();

        // The target picture width is the view height, but never below 1024: a height of 1920
        // gives 1920, and a height of 800 gives 1024.
        int desiredWidth = height >= 1024 ? height : 1024;
        Camera.Size bestSize = choosePictureSize(camera,desiredWidth, width);
        parameters.setPictureSize(bestSize.width, bestSize.height);
        parameters.setPictureFormat(ImageFormat.JPEG);

        ViewUtils.setupCameraParameters(parameters);
        camera.setParameters(parameters);

        // If setPreviewDisplay throws IOException, it is swallowed and the preview does not start.
        camera.setPreviewDisplay(getHolder());
        camera.startPreview();
      } catch (IOException e) {
      }
    }
  }

  public void stopPreview() {
    if (camera != null) {
      try {
        camera.stopPreview();
        // The flag is cleared only if stopPreview did not throw.
        previewEnabled = false;
      } catch (Exception e) {
      }
    }
  }

  public void releaseCamera() {
    if (camera != null) {
      try {
        camera.release();
      } catch (Exception e) {
      }
      // Cleared even when release throws, so a later openCamera opens a fresh camera.
      camera = null;
    }
  }

  public void requestOneShotPreview(Camera.PreviewCallback callback) {
    if (camera != null) {
      // The callback receives only the next preview frame.
      camera.setOneShotPreviewCallback(callback);
    }
  }

  /**
   * Picks the supported picture size whose width is closest to the desired width,
   * preferring sizes that do not exceed it.
   *
   * @param camera         camera
   * @param desiredWidth   desired width, Longer side
   * @param desiredHeight  desired height,  Shorter side
   * @return best picture size
   */
  protected Camera.Size choosePictureSize(Camera camera, int desiredWidth, int desiredHeight) {
    // desiredHeight is not read. Example: with desiredWidth 1920 and widths 1600, 2048 and 1280,
    // the result is 1600 (gap 320); with only 2048 and 2592, it is 2048 (gap -128).
    Camera.Parameters parameters = camera.getParameters();
    List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

    int bestMax = Integer.MAX_VALUE;
    int bestmin = Integer.MIN_VALUE;
    Camera.Size bestSizeMax = null;
    Camera.Size bestSizeMin = null;

    for (Camera.Size size : pictureSizes) {
      // A non-negative gap means the size fits within the desired width.
      int actualMax = desiredWidth - size.width;
      if (actualMax >= 0) {
        // Keeps the smallest non-negative gap; on a tie, the later size replaces the earlier one.
        if (bestMax < actualMax) {
          continue;
        }
        bestMax = actualMax;
        bestSizeMax = size;
      } else {
        // Among oversized sizes, keeps the gap closest to zero; on a tie, the first size stays.
        if (bestmin >= actualMax) {
          continue;
        }
        bestmin = actualMax;
        bestSizeMin = size;
      }
    }

    // A fitting size always wins over an oversized one.
    if (bestSizeMax != null) {
      bestSizeMin = bestSizeMax;
    } else if (bestSizeMin == null) {
      // fallback with default size
      bestSizeMin = parameters.getPictureSize();
    }

    return bestSizeMin;
  }
}
