/*
 * Task callback that overrides only onSuccess: it casts the result to UpdateInfo and passes it to
 * checkUpdate, which returns at once for a null or already-latest value.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.model.UpdateInfo;
import com.pelmetor.udacet.task.EmptyTaskCallback;

class ValidationCallback extends EmptyTaskCallback {

    final AccountSettingFragment fragment;

    ValidationCallback(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object val) {
        checkUpdate((UpdateInfo) val);
    }

    public void checkUpdate(UpdateInfo info) {
        if ((info == null) || (info.isLatest())) {
            return;
        }
    }

}
