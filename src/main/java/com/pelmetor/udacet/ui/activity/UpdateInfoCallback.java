/*
 * Task callback that opens the update-info screen after a successful update check, passing the
 * update serialized as JSON.
 */
package com.pelmetor.udacet.ui.activity;

import android.content.Intent;

import com.pelmetor.udacet.model.UpdateInfo;
import com.pelmetor.udacet.task.EmptyTaskCallback;

class UpdateInfoCallback extends EmptyTaskCallback {

    final SplashActivity activity;
    
    UpdateInfoCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to UpdateInfo, so the task must deliver that type or null.
        startUpdateInfoActivity((UpdateInfo) result);
    }

    public void startUpdateInfoActivity(UpdateInfo ui) {
        // A null result or an up-to-date version ends the flow without opening anything.
        if (ui == null || ui.isLatest()) {
            return;
        }
        Intent intent =
                new Intent(activity, UpdateInfoActivity.class);
        intent.putExtra("update_info", ui.toJsonString());
        activity.startActivity(intent);
    }
}
