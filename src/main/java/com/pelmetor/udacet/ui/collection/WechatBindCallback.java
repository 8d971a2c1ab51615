/*
 * Covers a bind task's lifecycle for the WeChat row: loading UI from onStart until onFinish and
 * errors passed to handleError. On success the row is labelled as bound and disabled, so it cannot
 * be tapped for another bind.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.TaskCallback;

/**
 * Same flow as QqBindCallback but marks the WeChat row bound.
 */
class WechatBindCallback implements TaskCallback {

    final AccountSettingFragment fragment;

    WechatBindCallback(AccountSettingFragment fragment) {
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
        fragment.wechatView.setText(R.string.label_account_bound);
        fragment.wechatRow.setEnabled(false);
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
