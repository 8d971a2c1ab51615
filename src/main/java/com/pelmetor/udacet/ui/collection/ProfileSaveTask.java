package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.EmptyTaskCallback;

/**
 * Despite its name, a callback that marks the Weibo row bound after saving.
 */
class ProfileSaveTask extends EmptyTaskCallback {

    final AccountSettingFragment fragment;

    ProfileSaveTask(AccountSettingFragment fragment) {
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
        fragment.weiboView.setText(R.string.label_account_bound);
        fragment.weiboRow.setEnabled(false);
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
