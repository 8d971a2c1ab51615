/*
 * On click, hands off to the fragment's saveNickname, which validates the input and dismisses the
 * dialog only on success.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

class NicknameConfirmListener implements View.OnClickListener {

    final UserProfileEditFragment fragment;

    NicknameConfirmListener(UserProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveNickname();
    }
}
