/*
 * Android implementation of DeviceInfo that answers storage, device-ID and Wi-Fi MAC queries
 * through platform services; DeviceInfo.install creates it with the application object.
 */
package com.pelmetor.udacet.component;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.pelmetor.udacet.BaseApplication;

public class AndroidDeviceInfo extends DeviceInfo {
  private BaseApplication app;
  
  public AndroidDeviceInfo(BaseApplication app) {
    this.app = app;
  }

  @Override
  public boolean isExternalStorageAvailable() {
    String state = Environment.getExternalStorageState();
    // Read-only mounts count as available too, so a true result does not mean writes will succeed.
    return Environment.MEDIA_MOUNTED.equals(state) ||
        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
  }

  @Override
  public String getDeviceId() {
    // Any exception from the service lookup or the ID call leaves this default in place; a null
    // from the platform is returned as is.
    String imei = "E00000000000000";
    try {
      TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
      imei = tm.getDeviceId();
    } catch (Exception e) {
    }
    return imei;
  }

  @Override
  public String getMacAddress() {
    // Reads the application singleton rather than the stored field, and nothing here catches a
    // failure.
    WifiManager wifi = (WifiManager) BaseApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
    return wifi.getConnectionInfo().getMacAddress();
  }
}
