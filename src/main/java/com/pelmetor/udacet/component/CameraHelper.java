package com.pelmetor.udacet.component;

import android.hardware.Camera;
import android.os.Build;

import com.pelmetor.udacet.exception.CameraOpenException;

/**
 * Opens the back camera for the preview views.
 */
public class CameraHelper {

  private static final CameraHelper INSTANCE = new CameraHelper();

  public static CameraHelper getInstance() {
    return INSTANCE;
  }

  /** The surface type is set by the platform itself since Honeycomb. */
  public static boolean isSurfaceTypeIgnored() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  public Camera openCamera() throws CameraOpenException {
    try {
      // Camera.open returns null when there is no back camera and throws RuntimeException when it
      // cannot connect. Both cases surface as CameraOpenException.
      Camera camera = Camera.open();
      if (camera == null) {
        throw new CameraOpenException();
      }
      return camera;
    } catch (RuntimeException e) {
      throw new CameraOpenException();
    }
  }
}
