/*
 * Task callback for binding a QQ account. It shows the fragment's default loading UI on start,
 * hides it on finish and passes errors to handleError. On success it labels the QQ row as bound
 * and disables it, so it cannot start another bind.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.TaskCallback;

class QqBindCallback implements TaskCallback {

    final AccountSettingFragment fragment;

    QqBindCallback(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object newProfile) {
        showSaved((UserInfo) newProfile);
    }

    @Override
    public void onStart() {
        fragment.showLoadingDefault();
    }

    public void showSaved(UserInfo newProfile) {
        fragment.qqView.setText(R.string.label_account_bound);
        fragment.qqRow.setEnabled(false);
    }

    @Override
    public void onError(Exception ex) {
        fragment.handleError(ex);
    }

    @Override
    public void onFinish() {
        fragment.hideLoading();
    }
}
