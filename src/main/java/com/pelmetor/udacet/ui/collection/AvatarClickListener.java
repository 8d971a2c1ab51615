/*
 * Forwards every click on its view to the owning account-setting fragment's startLogin, whatever
 * view was clicked.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final AccountSettingFragment fragment;

    AvatarClickListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startLogin();
    }
}
