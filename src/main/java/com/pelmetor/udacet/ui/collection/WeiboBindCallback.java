/*
 * Builds on the empty task callback and overrides onStart, onFinish, onError and onSuccess:
 * loading UI is shown and then hidden, and exceptions go to the fragment's handleError. On success
 * the Weibo row is labelled as bound and disabled, so it cannot start another bind.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.EmptyTaskCallback;

/**
 * Callback that marks the Weibo row bound after saving.
 */
class WeiboBindCallback extends EmptyTaskCallback {

    final AccountSettingFragment fragment;

    WeiboBindCallback(AccountSettingFragment fragment) {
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
