/*
 * Adds torch control for an open Camera on top of CameraHelper, through a singleton of its own.
 */
package com.pelmetor.udacet.component;

import android.hardware.Camera;

/**
 * The camera helper as the scan camera view names it, with the flash switch.
 */
public class CameraManager extends CameraHelper {

  /**
   * This is a separate instance from the one CameraHelper.getInstance returns.
   */
  private static final CameraManager INSTANCE = new CameraManager();

  public static CameraManager getInstance() {
    return INSTANCE;
  }

  public static boolean isSurfaceTypeAutomatic() {
    return isSurfaceTypeIgnored();
  }

  public void turnOnFlash(Camera camera) {
    setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
  }

  public void turnOffFlash(Camera camera) {
    setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
  }

  /**
   * The camera must be open. Its parameters are read, changed and written back as a whole, since
   * Camera applies settings only through setParameters.
   */
  private void setFlashMode(Camera camera, String mode) {
    Camera.Parameters parameters = camera.getParameters();
    parameters.setFlashMode(mode);
    camera.setParameters(parameters);
  }
}
