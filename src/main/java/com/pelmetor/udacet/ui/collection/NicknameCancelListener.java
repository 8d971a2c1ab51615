/*
 * Dismisses the fragment's nickname dialog on click, without reading or saving its text.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

class NicknameCancelListener implements View.OnClickListener {

    final UserProfileEditFragment fragment;

    NicknameCancelListener(UserProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.nicknameDialog.dismiss();
    }
}
