/*
 * Returns update information for the running version, reusing a JSON copy saved under update_info
 * in the local data store when it still applies. A copy saved for another version code is dropped.
 * A remote check runs when no usable copy exists or the copy reports a check is due. The remote
 * answer then replaces or removes the saved copy.
 */
package com.pelmetor.udacet.task2;

import android.text.TextUtils;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model.UpdateInfo;
import com.pelmetor.udacet.storage.LocalDataStore;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateInfoTask extends CallbackTask {
    final DeviceRegistryImpl registry;
    private String channel;
    private int versionCode;

    public UpdateInfoTask(DeviceRegistryImpl registry, int versionCode, String channel, TaskCallback callback) {
        super(callback);
        this.registry = registry;
        this.versionCode = versionCode;
        this.channel = channel;
    }

    @Override
    protected Object doInBackground() throws NetworkException, NetworkException2, JSONException {
        return fetchUpdateInfo();
    }

    protected UpdateInfo fetchUpdateInfo() throws NetworkException, NetworkException2, JSONException {
    	LocalDataStore userLocal = BaseApplication.getInstance().getLocalDataStore();
        UpdateInfo localUpdate = null;
        String json = userLocal.getCommonValue("update_info");
        // An absent or empty value skips parsing; a malformed one throws JSONException out of the
        // task.
        if (!TextUtils.isEmpty(json)) {
            localUpdate = new UpdateInfo(new JSONObject(json));
            // Example: a copy saved while versionCode was 41 is ignored once the app reports 42,
            // which forces a fresh check.
            if (localUpdate.getRequestVersion() != versionCode) {
                localUpdate = null;
            }
        }

        if (localUpdate == null || localUpdate.isCheckDue()) {
            localUpdate = BaseApplication.getInstance().getPaymentApi().checkUpdate(versionCode, channel);
            // A null answer removes the saved copy, so the next run queries again, and null is
            // passed on as the result.
            if (localUpdate == null) {
                userLocal.removeValue(0, "update_info");
            } else {
                userLocal.putCommonValue("update_info", localUpdate.toJsonString());
            }
        }

        return localUpdate;
    }
}
