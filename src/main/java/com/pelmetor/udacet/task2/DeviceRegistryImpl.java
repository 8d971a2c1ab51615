/*
 * Stores a device id in the file device.data under the app's storage root, starts device
 * registration and update checks as background tasks, and derives ids from hardware identifiers.
 * The file methods swallow every failure: a missing or unreadable file reads as null, and a failed
 * write is silent.
 */
package com.pelmetor.udacet.task2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.api.PaymentApi;
import com.pelmetor.udacet.task.DeviceRegistry;
import com.pelmetor.udacet.task.TaskCallback;
import com.pelmetor.udacet.task.VoidCallback;
import com.pelmetor.udacet.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.UUID;
import java.util.concurrent.Future;

public class DeviceRegistryImpl implements DeviceRegistry {
    private PaymentApi deviceRepo;

    public void setDeviceRepo(PaymentApi deviceRepo) {
        this.deviceRepo = deviceRepo;
    }

    @Override
    public Future registerDevice(Context context, VoidCallback callback) {
        // Runs on the task executor, not the cached image executor that the update check uses.
        return new RegisterDeviceTask(this, callback).executeOn(BaseApplication.getInstance().getTaskExecutor());
    }

    @Override
    public String getDeviceId() {
        FileInputStream in = null;
        try {
            File dir = BaseApplication.getInstance().getStorageDir().getRootDir();
            File filePath = new File(dir, "device.data");

            // A missing file is turned into an exception so that the shared catch returns null.
            if (!filePath.exists()) {
                throw new FileNotFoundException("device.data");
            }
            in = new FileInputStream(filePath);
            return IoUtils.readText(in);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    @Override
    public Future checkUpdate(Context context, TaskCallback callback) {
        // If the package lookup throws, versionCode stays 0. The channel also stays official,
        // because it is read only after a successful lookup.
        int versionCode = 0;
        String channel = "official";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            channel = BaseApplication.getInstance().getChannel();
        } catch (PackageManager.NameNotFoundException e) {
        }

        return new UpdateInfoTask(this, versionCode, channel, callback).executeOn(BaseApplication.getInstance().getCachedImageExecutor());
    }

    @Override
    public void saveDeviceId(String deviceId) {
        PrintWriter out = null;
        try {
            File dir = BaseApplication.getInstance().getStorageDir().getRootDir();
            File filePath = new File(dir, "device.data");
            // Opening a PrintWriter on a File creates or truncates the file, so each save replaces
            // the previous id.
            out = new PrintWriter(filePath);
            out.write(deviceId);
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    @Override
    public String generateDeviceId(String imei, String macAddress) {
        // Without either hardware id there is nothing to derive from, and null stops the login.
        if (imei == null && macAddress == null) {
            return null;
        }
        // nameUUIDFromBytes returns a deterministic MD5-based UUID, so the same pair always gives
        // the same id. A single null id is joined as the text null; for example, imei 123 with no
        // MAC hashes 123/null.
        return UUID.nameUUIDFromBytes((imei + "/" + macAddress).getBytes()).toString();
    }
}
