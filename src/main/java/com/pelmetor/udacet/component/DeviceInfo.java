/*
 * Abstract device facade held as a process-wide singleton. install must run before getInstance,
 * which otherwise returns null, and each install replaces the previous instance with a new
 * AndroidDeviceInfo. The static version checks compare the running SDK level against fixed API
 * levels and need no instance.
 */
package com.pelmetor.udacet.component;

import android.os.Build;

import com.pelmetor.udacet.BaseApplication;

public abstract class DeviceInfo {
  
  private static DeviceInfo instance;
  
  public static void install(BaseApplication ctx) {
    instance = new AndroidDeviceInfo(ctx);
  }

  public static DeviceInfo getInstance() {
    return instance;
  }

  public abstract String getDeviceId();
  public abstract boolean isExternalStorageAvailable();
  public abstract String getMacAddress();
  
  public static int getSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  public static boolean isGingerbreadOrLater() {
    return getSdkInt() >= Build.VERSION_CODES.GINGERBREAD;
  }

  public static boolean isHoneycombOrLater() {
    return getSdkInt() >= Build.VERSION_CODES.HONEYCOMB;
  }

  public static boolean isJellyBeanOrLater() {
    return getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN;
  }
  
  public static boolean isJellyBeanMr2OrLater() {
    return getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }
  
  public static boolean isKitKatOrLater() {
    return getSdkInt() >= Build.VERSION_CODES.KITKAT;
  }

  public static boolean isLollipopOrLater() {
    // Compares against the literal API level 21 rather than a VERSION_CODES constant.
    return getSdkInt() >= 21;
  }
}
